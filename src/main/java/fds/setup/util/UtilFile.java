/*
 * Creates directory trees and reads whole files or streams into strings decoded as GBK.
 * readFileToString opens the file and passes the stream to readToString, which drains it through
 * copyStream into memory before decoding.
 */
package fds.setup.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具
 */
public class UtilFile {
    /**
     * 安装盘中文本文件的编码
     */
    static final String MEDIA_ENCODING = "GBK";

    /**
     * 创建目录及其上级目录
     * 
     * @param f 目录
     * @return 是否创建成功
     */
    public static boolean createDirFile(File f) {
        // Returns false when nothing was created, which includes the case where the directory
        // already exists.
        return f.mkdirs();
    }

    /**
     * 按GBK读取整个文本文件
     * 
     * @param fileName 文件路径
     * @return 文件内容
     */
    public static String readFileToString(String fileName) throws IOException {
        InputStream in = new FileInputStream(fileName);
        try {
            return readToString(in);
        } finally {
            in.close();
        }
    }

    /**
     * 按GBK读取整个输入流
     */
    static String readToString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copyStream(in, out);
        // Decoding waits until all bytes are collected, so a two-byte GBK character split across
        // two 5 KB reads still decodes correctly.
        return out.toString(MEDIA_ENCODING);
    }

    /**
     * 把输入流全部复制到输出流
     */
    static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] b = new byte[1024 * 5];
        int len;
        // read returns -1 only at end of stream; a shorter read writes just the len bytes it
        // filled.
        while ((len = in.read(b)) != -1) {
            out.write(b, 0, len);
        }
    }
}
