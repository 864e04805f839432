/*
 * Checks SetupIni in two ways. The product, data script and database lists read from the bundled
 * GBK setup.ini keep their Chinese text. setProp writes the properties to the file named by path.
 */
package fds.setup.cfg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * 安装配置文件setup.ini按GBK保存，读取后还原中文
 */
public class SetupIniTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void listsAreReadFromGbkSetupIni() {
        SetupIni ini = new SetupIni();
        ProductIni[] products = ini.getProducts();
        assertEquals(1, products.length);
        assertEquals("星河协同办公系统", products[0].getPrdName());
        assertEquals("product/fds.zip", products[0].getPrdSetupSource());
        DbcIni[] dbcs = ini.getDbcs();
        assertEquals(1, dbcs.length);
        assertEquals("基础数据", dbcs[0].getPrdName());
        assertEquals("/sqlscript/mysql/base.sql", dbcs[0].getPrdSetupSource("MySQL"));
        assertArrayEquals(new String[] {"SQL Server", "MySQL", "Oracle"}, ini.getSupportDatabase());
    }

    @Test
    public void setPropSavesToThePathFile() throws Exception {
        // Constructed first so the properties are loaded before setProp. The saved file then still
        // holds version 1.0, so the whole set is written, not just the key being set.
        new SetupIni();
        File saved = tmp.newFile("setup.ini");
        // Set first, so the next setProp saves into the temporary file.
        SetupIni.setProp("path", saved.getPath());
        SetupIni.setProp("defaultDirectory", "fds");
        Properties props = new Properties();
        try (InputStream in = new FileInputStream(saved)) {
            props.load(in);
        }
        assertEquals("fds", props.getProperty("defaultDirectory"));
        assertEquals("1.0", props.getProperty("version"));
    }
}
