/*
 * Persists the chosen installation directory as GBK text in a file named .fdssetup in the user's
 * home directory, and reads it back on later runs. Neither method throws: errors go to standard
 * error, and reading gives an empty string when the file is missing or unreadable.
 */
package fds.setup.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 保存和读取定制的安装目录信息，存放在用户目录下的文件中，以便以后运行时读取
 */
public class SetupControl {
    /**
     * 安装目录信息文件
     */
    private static File getDirMessFile() {
        return new File(System.getProperty("user.home"), ".fdssetup");
    }

    /**
     * 保存安装目录
     * 
     * @param setupDir 安装目录
     */
    public static void saveSetupDirMess(String setupDir) {
        OutputStream out = null;
        try {
            // The stream is not opened in append mode, so each save replaces any directory saved
            // earlier.
            out = new FileOutputStream(getDirMessFile());
            out.write(setupDir.getBytes(UtilFile.MEDIA_ENCODING));
        } catch (Exception e) {
            System.err.println("保存安装目录信息时出现错误:" + e.getMessage());
        } finally {
            try {
                out.close();
            } catch (Exception e) {}
        }
    }

    /**
     * 读取保存的安装目录
     * 
     * @return 安装目录，未保存时返回""
     */
    public static String readSetupDirMess() {
        File f = getDirMessFile();
        if (!f.exists()) {
            return "";
        }
        try {
            // Trimming drops surrounding whitespace, such as a trailing newline, so the result can
            // be used directly as a path.
            return UtilFile.readFileToString(f.getPath()).trim();
        } catch (Exception e) {
            System.err.println("读取安装目录信息时出现错误:" + e.getMessage());
            return "";
        }
    }
}
