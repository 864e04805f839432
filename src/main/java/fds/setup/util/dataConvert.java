/*
 * Recovers GBK text from a string read as ISO-8859-1 by turning each char back into its byte and
 * decoding those bytes as GBK; null passes through unchanged.
 */
package fds.setup.util;

import java.io.UnsupportedEncodingException;

/**
 * 数据转换
 */
public class dataConvert {

    /**
     * 将按ISO-8859-1读入的GBK字符串还原为原来的文字
     * 
     * @param str Properties.load读出的字符串
     * @return 还原后的字符串
     */
    public static String gb2Unicode(String str) {
        if (str == null) {
            return null;
        }
        try {
            return new String(str.getBytes("ISO-8859-1"), "GBK");
        } catch (UnsupportedEncodingException e) {
            return str;
        }
    }
}
