/*
 * Loads the installer images from the class path and caches each one in a static field. The
 * getters are synchronized, so concurrent callers load an image only once, and preLoadImg calls
 * all three to fill the cache ahead of use. A missing or unreadable image yields null, and because
 * null also marks an empty cache, the next call tries to load it again.
 */
package fds.setup.util;

import java.awt.Image;
import java.net.URL;

import javax.imageio.ImageIO;

/**
 * 安装程序用到的图片，从类路径/images/下读取
 */
public class UtilImage {
    private static Image intoImg = null;

    private static Image mainImg = null;

    private static Image logoImg = null;

    /**
     * 预加载所有图片
     */
    public static void preLoadImg() {
        getIntoImg();
        getMainImg();
        getLogoImg();
    }

    /**
     * 启动画面图片
     */
    public static synchronized Image getIntoImg() {
        if (intoImg == null) {
            intoImg = loadImg("/images/into.png");
        }
        return intoImg;
    }

    /**
     * 安装向导背景图片
     */
    public static synchronized Image getMainImg() {
        if (mainImg == null) {
            mainImg = loadImg("/images/main.png");
        }
        return mainImg;
    }

    /**
     * 安装向导标志图片
     */
    public static synchronized Image getLogoImg() {
        if (logoImg == null) {
            logoImg = loadImg("/images/logo.png");
        }
        return logoImg;
    }

    /**
     * 读取图片，读完后返回，图片的宽高即可使用
     */
    private static Image loadImg(String path) {
        try {
            URL url = UtilImage.class.getResource(path);
            // A missing resource gives null, and ImageIO.read also returns null when no registered
            // reader recognises the image format.
            return url == null ? null : ImageIO.read(url);
        } catch (Exception e) {
            System.err.println("读取图片" + path + "时出现错误:" + e.getMessage());
            return null;
        }
    }
}
