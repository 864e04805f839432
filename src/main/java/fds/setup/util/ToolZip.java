/*
 * Extracts entries from a ZIP archive opened in the constructor into a target directory, one entry
 * per call. getEntrys supplies the entries to pass in, and close releases the archive once
 * extraction is finished.
 */
package fds.setup.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 安装包ZIP文件的解压工具
 */
public class ToolZip {
    private ZipFile zipFile = null;

    /**
     * 打开ZIP文件
     * 
     * @param file ZIP文件
     */
    public ToolZip(File file) throws IOException {
        zipFile = new ZipFile(file);
    }

    /**
     * 获取ZIP文件中的所有条目
     * 
     * @return 条目列表
     */
    public ZipEntry[] getEntrys() {
        List<? extends ZipEntry> entrys = Collections.list(zipFile.entries());
        return entrys.toArray(new ZipEntry[entrys.size()]);
    }

    /**
     * 把一个条目解压到目标目录下，按需创建目录
     * 
     * @param entry 条目
     * @param destDir 目标目录
     */
    public void copyZipEntryToDest(ZipEntry entry, String destDir) throws IOException {
        File dest = new File(destDir, entry.getName());
        // A directory entry is itself the directory to create, while a file entry only needs its
        // parent made, so entries can be extracted in any order.
        File dir = entry.isDirectory() ? dest : dest.getParentFile();
        if (!dir.exists() && !UtilFile.createDirFile(dir)) {
            throw new IOException("创建目录" + dir + "失败");
        }
        if (entry.isDirectory()) {
            return;
        }
        // Both streams close even if the copy fails, and an existing file at the destination is
        // overwritten.
        try (InputStream in = zipFile.getInputStream(entry);
                OutputStream out = new FileOutputStream(dest)) {
            UtilFile.copyStream(in, out);
        }
    }

    /**
     * 关闭ZIP文件
     */
    public void close() throws IOException {
        zipFile.close();
    }
}
