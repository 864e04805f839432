package fds.setup.cfg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fds.setup.util.SetupControl;

import java.io.File;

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
        assertEquals(1, InstallJreWorkval.getFileCount());
        assertEquals(1, InstallJreWorkval.getCurrFileIndex());
    }

    @Test
    public void productsAreUnpackedAndTheirDataSourceRead() {
        new InstallPrdWork(null).install();
        assertEquals(1, InstallPrdWorkval.getCurrProductIndex());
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
        assertEquals("", DatasourceIni.getUrlPort());
        assertEquals("oa", DatasourceIni.getUrlDataname());
    }

    @Test
    public void missingProductZipInstallsNothing() {
        File zip = new File(getClass().getResource("/product/fds.zip").getPath());
        File moved = new File(zip.getPath() + ".moved");
        assertTrue(zip.renameTo(moved));
        try {
            new InstallPrdWork(null).install();
        } finally {
            moved.renameTo(zip);
        }
        assertFalse(new File(dir, "WebRoot").exists());
        assertEquals(1, InstallPrdWorkval.getCurrProductIndex());
    }
}
