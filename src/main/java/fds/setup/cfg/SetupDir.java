/*
 * Keeps one process-wide install directory path, stored in a normalized form that ends in a slash.
 */
package fds.setup.cfg;

import java.io.Serializable;

public class SetupDir implements Serializable {
    private static final long serialVersionUID = 3035160195073954317L;
    // 安装目录路径
    private String            SetupDirPath  = null;

    private static SetupDir   instance          = null;

    private SetupDir() {

    }
    
    
    public static SetupDir getInstance() {
        synchronized (SetupDir.class) {
            // Created lazily on first request; the check runs under the class lock so concurrent
            // first calls share one instance.
            if (instance == null) {
                instance = new SetupDir();
            }
        }
        return instance;

    }

    public String getSetupDirPath() {
        return SetupDirPath;
    }

    /**
     * For example "  C:\app " becomes "C:/app/"; null is stored unchanged.
     */
    public void setSetupDirPath(String homePath) {
        // 给安装目录加格式化
        if (homePath != null) {
            // 去掉首尾空格
            homePath = homePath.trim();
            // 转换所有的\为/
            homePath = homePath.replace('\\', '/');

            if (!homePath.endsWith("/")) {
                homePath = homePath + "/";
            }
        }
        this.SetupDirPath = homePath;
    }

}
