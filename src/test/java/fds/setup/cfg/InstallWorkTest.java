/*
 * Tests the runtime and product install steps, which copy from the install media at the class path
 * root into a temporary install directory. @Before repeats the directory step by saving the choice
 * and setting the SetupDir instance. The tests then read the static progress counters of
 * InstallJreWorkval and InstallPrdWorkval. mediaIn and install, also used by DataConnCfgTest, run
 * steps in a separate class loader whose media sits in a chosen folder.
 */
package fds.setup.cfg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import fds.setup.util.SetupControl;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;

import javax.swing.JPanel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * 安装运行环境和系统文件：从安装盘（类路径根目录）安装到选择的目录
 */
public class InstallWorkTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File dir;

    @Before
    public void chooseSetupDir() throws Exception {
        // 与选择安装目录步骤相同
        dir = tmp.newFolder("xinghe");
        SetupControl.saveSetupDirMess(dir.getPath());
        SetupDir.getInstance().setSetupDirPath(dir.getPath());
    }

    @Test
    public void jreIsCopiedToJdkFolder() {
        new InstallJreWork(null).install();
        assertTrue(new File(dir, "jdk/README.txt").isFile());
        // One file is expected, so the count and the index both end at 1.
        assertEquals(1, InstallJreWorkval.getFileCount());
        assertEquals(1, InstallJreWorkval.getCurrFileIndex());
    }

    @Test
    public void productsAreUnpackedAndTheirDataSourceRead() throws Exception {
        new InstallPrdWork(null).install();
        assertEquals(1, InstallPrdWorkval.getCurrProductIndex());
        // Every file of the zip was processed.
        assertEquals(InstallPrdWorkval.getFileCount(), InstallPrdWorkval.getCurrFileIndex());
        assertTrue(new File(dir, "WebRoot/index.jsp").isFile());
        // 设置数据库连接步骤读取安装后的DbConnection.properties
        DatasourceIni.getInstance();
        assertEquals("net.sourceforge.jtds.jdbc.Driver", DatasourceIni.getDriver());
        assertEquals("localhost", DatasourceIni.getUrlIp());
        assertEquals("1433", DatasourceIni.getUrlPort());
        assertEquals("fds", DatasourceIni.getUrlDataname());
        DatasourceIni.setUrl("jdbc:mysql://dbhost/oa");
        assertEquals("dbhost", DatasourceIni.getUrlIp());
        // A URL without a port gives an empty port, while the host and database still come out as
        // dbhost and oa.
        assertEquals("", DatasourceIni.getUrlPort());
        assertEquals("oa", DatasourceIni.getUrlDataname());
    }

    @Test
    public void missingProductZipInstallsNothing() {
        File zip = new File(getClass().getResource("/product/fds.zip").getPath());
        File moved = new File(zip.getPath() + ".moved");
        // Renaming hides the zip; the finally block restores it even when the assertion fails.
        assertTrue(zip.renameTo(moved));
        try {
            assertThrows(IOException.class, () -> new InstallPrdWork(null).install());
        } finally {
            moved.renameTo(zip);
        }
        assertFalse(new File(dir, "WebRoot").exists());
        assertEquals(0, InstallPrdWorkval.getCurrProductIndex());
    }

    @Test
    public void mediaUnderPathWithSpacesIsFound() throws Exception {
        // The folder name holds a space, so the media location URL carries an encoded space that
        // the steps must still resolve.
        ClassLoader loader = mediaIn(tmp.newFolder("安装 盘"), "jdk/README.txt", "product/fds.zip");
        // Setting the outer SetupDir would not reach this loader's own copy, so reflection is
        // used.
        Object setupDir = loader.loadClass(SetupDir.class.getName()).getMethod("getInstance").invoke(null);
        setupDir.getClass().getMethod("setSetupDirPath", String.class).invoke(setupDir, dir.getPath());
        install(loader, InstallJreWork.class);
        install(loader, InstallPrdWork.class);
        assertTrue(new File(dir, "jdk/README.txt").isFile());
        assertTrue(new File(dir, "WebRoot/index.jsp").isFile());
    }

    /** 安装盘放在media目录下（复制所给的文件），以它为类路径根目录加载安装程序 */
    static ClassLoader mediaIn(File media, String... files) throws Exception {
        for (String name : files) {
            File f = new File(media, name);
            f.getParentFile().mkdirs();
            // Files.copy refuses an existing target, so each name can be given only once per media
            // folder.
            Files.copy(InstallWorkTest.class.getResourceAsStream("/" + name), f.toPath());
        }
        // The parent is the system loader's parent, so application classes load again from these
        // three locations with fresh static state, and resource lookups try the media folder
        // first.
        return new URLClassLoader(new URL[] {media.toPath().toUri().toURL(),
                SetupDir.class.getProtectionDomain().getCodeSource().getLocation(),
                Class.forName("com.mysql.jdbc.Driver").getProtectionDomain().getCodeSource().getLocation()},
                ClassLoader.getSystemClassLoader().getParent());
    }

    /** 在该类加载器中执行安装步骤 */
    static void install(ClassLoader loader, Class<?> work) throws Exception {
        // The cast makes null a single constructor argument rather than the varargs array.
        Object w = loader.loadClass(work.getName()).getConstructor(JPanel.class).newInstance((Object) null);
        w.getClass().getMethod("install").invoke(w);
    }
}
