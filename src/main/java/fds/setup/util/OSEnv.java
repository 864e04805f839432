/*
 * Reports the current screen size in pixels, as given by the default AWT toolkit.
 */
package fds.setup.util;

import java.awt.Dimension;
import java.awt.Toolkit;

/**
 * 操作系统环境信息
 */
public class OSEnv {

    /**
     * 获取屏幕大小
     * 
     * @return 屏幕大小
     */
    public static Dimension getScreenSize() {
        return Toolkit.getDefaultToolkit().getScreenSize();
    }
}
