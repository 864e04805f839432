/*
 * Holds, in static fields shared by the whole process, the progress of a JRE installation that
 * walks a list of product packages and, within the current package, its files. Callers set the
 * totals and advance the product and file indexes through the setters, then read them back through
 * the getters, for example to report progress. reset returns every field to its starting value
 * before another run.
 */
package fds.setup.cfg;

/**
 * 安装JRE的工作状态参数
 * 
 */
public class InstallJreWorkval {
    /**
     * 产品包总个数
     */
    private static int productCount = 0;

    /**
     * 当前正在安装的产品包所处产品包列表中的索引
     */
    private static int currProductIndex = 0;

    /**
     * 当前正在安装的产品包对象
     */
    private static ProductIni currProduct = null;

    /**
     * 当前产品包中的文件总个数
     */
    private static int fileCount = 0;

    /**
     * 当前产品包中的正在安装的文件索引
     */
    private static int currFileIndex = 0;

    /**
     * 当前产品包中的正在安装的文件名称
     */
    private static String fileName = null;

    /**
     * 当前产品包中的正在安装的文件索引
     */
    public static int getCurrFileIndex() {
        return currFileIndex;
    }

    /**
     * 当前产品包中的正在安装的文件索引
     */
    public static void setCurrFileIndex(int currFileIndex) {
        InstallJreWorkval.currFileIndex = currFileIndex;
    }

    /**
     * 当前正在安装的产品包对象
     */
    public static ProductIni getCurrProduct() {
        return currProduct;
    }

    /**
     * 当前正在安装的产品包对象
     */
    public static void setCurrProduct(ProductIni currProduct) {
        InstallJreWorkval.currProduct = currProduct;
    }

    /**
     * 当前正在安装的产品包所处产品包列表中的索引
     */
    public static int getCurrProductIndex() {
        return currProductIndex;
    }

    /**
     * 当前正在安装的产品包所处产品包列表中的索引
     */
    public static void setCurrProductIndex(int currProductIndex) {
        InstallJreWorkval.currProductIndex = currProductIndex;
    }

    /**
     * 当前产品包中的文件总个数
     */
    public static int getFileCount() {
        return fileCount;
    }

    /**
     * 当前产品包中的文件总个数
     * 
     * @param fileCount
     *            要设置的当前产品包中的文件总个数
     */
    public static void setFileCount(int fileCount) {
        InstallJreWorkval.fileCount = fileCount;
    }

    /**
     * 当前产品包中的正在安装的文件名称
     */
    public static String getFileName() {
        return fileName;
    }

    /**
     * 当前产品包中的正在安装的文件名称
     */
    public static void setFileName(String fileName) {
        InstallJreWorkval.fileName = fileName;
    }

    /**
     * 产品包总个数
     */
    public static int getProductCount() {
        return productCount;
    }

    /**
     * 产品包总个数
     */
    public static void setProductCount(int productCount) {
        InstallJreWorkval.productCount = productCount;
    }

    /**
     * 复位一下变量
     */
    public static void reset() {
        // Clears all six fields while holding the class monitor, so it excludes only other code
        // that also synchronizes on InstallJreWorkval.class; the getters and setters themselves
        // take no lock.
        synchronized (InstallJreWorkval.class) {
            // Counts and indexes go back to 0, and the current product and file name go back to
            // null, the same values the fields start with.
            setCurrFileIndex(0);
            setCurrProduct(null);
            setCurrProductIndex(0);
            setFileCount(0);
            setFileName(null);
            setProductCount(0);
        }
    }
}
