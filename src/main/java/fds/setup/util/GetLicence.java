/*
 * Loads the license text bundled on the class path as one string, decoded through UtilFile as GBK;
 * a missing or unreadable resource gives an empty string.
 */
package fds.setup.util;

import java.io.InputStream;

/**
 * 读取许可协议
 */
public class GetLicence {

    /**
     * 读取安装盘中的许可协议文本license.txt
     * 
     * @return 许可协议内容
     */
    public static String loadLicenseText() {
        InputStream in = GetLicence.class.getResourceAsStream("/license.txt");
        if (in == null) {
            return "";
        }
        try {
            return UtilFile.readToString(in);
        } catch (Exception e) {
            System.err.println("读取许可协议时出现错误:" + e.getMessage());
            return "";
        } finally {
            try {
                // The stream is closed on every path, and a failure to close is ignored so the
                // text already read is still returned.
                in.close();
            } catch (Exception e) {}
        }
    }
}
