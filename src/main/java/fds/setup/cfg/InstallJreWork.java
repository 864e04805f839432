/*
 * Copies the jdk folder at the classpath root into a jdk folder under the chosen setup directory,
 * and reports progress through static setters on InstallJreWorkval. install resets that progress
 * and records one product at index zero. installProduct then builds and creates the target folder,
 * and copyJreFile counts the source files and copies them. copyFile bumps the static
 * copiedFileCount after each file, so the published file index equals the number of files copied
 * so far. Copy errors are printed rather than thrown, so install returns normally even if the copy
 * stopped early.
 */
package fds.setup.cfg;

import fds.setup.util.UtilFile;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;

import javax.swing.JPanel;

public class InstallJreWork {
    private JPanel    parent      = null;
    /**
     * Shared by every instance because copyFile is static; the constructor sets it to -1, and
     * copyJreFile sets it to 0 just before copying starts.
     */
    private static int copiedFileCount;
    public InstallJreWork(JPanel parent) {
        copiedFileCount = -1;
        this.parent = parent;
    }

    public void install() {
        // 复位一下变量
        InstallJreWorkval.reset();
        synchronized (InstallJreWorkval.class) {
            InstallJreWorkval.setProductCount(1);
            InstallJreWorkval.setCurrProductIndex(0);
            InstallJreWorkval.setCurrFileIndex(0);
        }

        installProduct();

    }

    /**
     * 安装JRE到安装目录下的jdk目录
     */
    private void installProduct() {

        String setupDir ="/jdk";

        String tagSub = SetupDir.getInstance().getSetupDirPath();
        // Strips one trailing slash so the join below leaves a single separator: "C:/app/" plus
        // "/jdk" gives "C:/app/jdk".
        if (tagSub.endsWith("/")) {
            tagSub = tagSub.substring(0, tagSub.length() - 1);
        }

        if (setupDir.length() > 0) {
            if (setupDir.substring(0, 1).equals("/")) {
                if (setupDir.length() >= 1) {
                    tagSub = tagSub + setupDir;
                }
            } else {
                tagSub = tagSub + "/" + setupDir;
            }
        }

        File f = new File(tagSub);
        if (!f.exists()) {
            boolean success = UtilFile.createDirFile(f);
            // If the target folder cannot be created, the error is printed and nothing is copied.
            if (!success) {
                System.err.println("创建目录" + tagSub + "失败");
                return;
            }
        }
        copyJreFile(tagSub);

    }
    
    /**
     * 复制安装盘中的jdk目录到目标目录
     * @param tagDir 目标目录
     */
    private void copyJreFile(String tagDir) {
        File sor = null;
        
        // Resolves the classpath root to a file path. On Windows the URI path looks like
        // "/C:/dist/", so the slash before the drive letter is dropped to give "C:/dist/".
        String sourceDir = URI.create(this.getClass().getResource("/").toString()).getPath();
        if (sourceDir.matches("/[A-Za-z]:.*")) {
            sourceDir = sourceDir.substring(1);
        }
        if (!sourceDir.endsWith("/")) {
            sourceDir += "/";
        }
        
            sourceDir = sourceDir+"jdk";
        
            
        try {
            sor = new File(sourceDir);
        } catch (Exception e) {
            System.out.println("打开安装盘的文件夹" + sourceDir + "错误，原因：" + e.getMessage());
            return;
        } 
        
     // Total of non-directory entries in the whole source tree, used as the progress total.
     int nCount = countFiles(sor);
        
      
        
        try {
            copiedFileCount = 0;

            synchronized (InstallJreWorkval.class) {
                InstallJreWorkval.setFileCount(nCount);
                InstallJreWorkval.setCurrFileIndex(0);
            }
            File  []file = new File(sourceDir).listFiles();
            
            // Top-level files are copied straight into tagDir, and each top-level folder is copied
            // by copyDirectory; both routes go through copyFile, which advances the index.
            for (int i=0; i<file.length;i++)
            {
                
                
                
                if (file[i].isFile())
                {
                    copyFile(file[i], new File(tagDir + File.separator + file[i].getName()));
                }
                    if (file[i].isDirectory()) { // 如果是子文件夹，则复制整个文件夹
                         String sourceDir2 = sourceDir + File.separator + file[i].getName();
                         String targetDir2 = tagDir + File.separator + file[i].getName();
                 
                         copyDirectory(sourceDir2, targetDir2);
                }
                
            }
            // Marks the copy as complete by setting the index to the total.
            InstallJreWorkval.setCurrFileIndex(nCount);
        } catch (IOException e1) {
            // The first failing file stops the copy; its message is printed and the method returns
            // without rethrowing.
            System.out.println(e1.getMessage());
        }
    }
    
    /**
     * Counts the non-directory entries below f: each subfolder adds its own count and subtracts
     * one for itself. For a folder holding a.txt and sub/ with two files, that is 2 entries, plus
     * 2 from sub, minus 1, which gives 3. f must be a readable directory, since the result of
     * listFiles is used directly.
     */
    public int countFiles(File f){
        int nFiles = 0;
        File[] flist = f.listFiles();
        nFiles = flist.length;
        for(int i = 0; i < flist.length; i++){
        if(flist[i].isDirectory()){
         nFiles+=countFiles(flist[i]);
         nFiles--;
        }
       }
        return nFiles;
    }
    
    public static void copyFile(File sourceFile,File targetFile) throws IOException{
         try {
             // 新建文件输入流并对它进行缓冲
             FileInputStream input = new FileInputStream(sourceFile);
         
             BufferedInputStream inBuff=new BufferedInputStream(input);
         
             // 新建文件输出流并对它进行缓冲
             FileOutputStream output = new FileOutputStream(targetFile);
             BufferedOutputStream outBuff=new BufferedOutputStream(output);
             
             // 缓冲数组
             byte[] b = new byte[1024 * 5];
             int len;
             // Copies through a 5 KB buffer until read returns -1; an existing target file is
             // overwritten.
             while ((len =inBuff.read(b)) != -1) {
                outBuff.write(b, 0, len);
             }
         
             // 刷新此缓冲的输出流
             outBuff.flush();
         
             //关闭流
             inBuff.close();
             outBuff.close();
             output.close();
             input.close();
             // Progress advances only after the streams are flushed and closed, so the index
             // counts completed files.
             copiedFileCount++;
             InstallJreWorkval.setCurrFileIndex(copiedFileCount);
             InstallJreWorkval.setFileName(sourceFile.getName());
         } catch (IOException e) {
             // Rethrows as a new IOException whose message prefixes the original one.
             throw new IOException("复制文件时异常：" + e.getMessage());
         }
     }

     
   //复制文件夹
     /**     
      * 复制文件夹内的所有内容至指定文件夹     
      * @param sourceDir 源文件夹     
      * @param targetDir 新文件夹     
      * @throws IOException 
      */    
     public static void copyDirectory(String sourceDir, String targetDir) throws IOException {        
         // 新建目标目录  
         File f = new File(targetDir);
         // An existing target folder is reused, and files in it with the same names are
         // overwritten.
         if (!f.exists()) {
             boolean success = UtilFile.createDirFile(f);
             if (!success) {
                 throw new IOException("创建目录" + targetDir + "失败");
             }
         }
         
         
            
         File[] file = (new File(sourceDir)).listFiles();        
          for (int i = 0; i < file.length; i++) {        
              if (file[i].isFile()) {        
                  // 源文件        
               File sourceFile=file[i];        
                  // 目标文件        
               File targetFile=new File(new File(targetDir).getAbsolutePath()        
                         +File.separator+file[i].getName()); 
               
               copyFile(sourceFile,targetFile);        
           }        
           if (file[i].isDirectory()) {        
                   // 准备复制的源文件夹        
               String dir1=sourceDir + "/" + file[i].getName();        
                  // 准备复制的目标文件夹        
               String dir2=targetDir + "/" + file[i].getName();        
                   copyDirectory(dir1, dir2);        
           }        
          }        
      }        

}
