/*
 * Integration tests against a MySQL-compatible server chosen by system properties. They open the
 * master connection to INFORMATION_SCHEMA, create a database named per test, run the base data
 * script and check the Oracle choice in the data source panel. DataConnCfg connections and
 * DatasourceIni settings are static, so each test sets the connection it needs to null before
 * connecting. The @After step drops the test database through the master connection.
 */
package fds.setup.cfg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import fds.setup.ui.SetDataSourcePanel;
import fds.setup.util.SetupControl;

import java.io.File;
import java.lang.reflect.Field;
import java.sql.ResultSet;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * 设置数据库连接和安装基础数据，选择MySQL，连接本机的MariaDB。
 * 地址、端口、用户和密码取系统属性fds.db.host、fds.db.port、fds.db.user、fds.db.password。
 */
public class DataConnCfgTest {
    private static final String HOST = System.getProperty("fds.db.host", "127.0.0.1");

    private static final String PORT = System.getProperty("fds.db.port", "3306");

    private static final String USER = System.getProperty("fds.db.user", "fds");

    private static final String PASSWORD = System.getProperty("fds.db.password", "fds");

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * JUnit makes a new instance per test, so each test gets its own name from the current
     * milliseconds.
     */
    private final String dbName = "fds_test_" + System.currentTimeMillis();

    private static String url(String database) {
        return "jdbc:mysql://" + HOST + ":" + PORT + "/" + database;
    }

    /** 与设置数据库连接步骤相同：连接管理库 */
    private static boolean connMaster(String password) {
        DataConnCfg.setConnMaster(null);
        return DataConnCfg.ConnMaster("MySQL", url("INFORMATION_SCHEMA"), USER, password);
    }

    @After
    public void dropDatabase() throws Exception {
        // Without a master connection there is nothing to drop, and IF EXISTS lets tests that
        // never created the database pass too.
        if (DataConnCfg.getConnMaster() != null) {
            DataConnCfg.getConnMaster().createStatement().executeUpdate("DROP DATABASE IF EXISTS " + dbName);
        }
    }

    @Test
    public void missingDatabaseIsCreated() {
        assertTrue(connMaster(PASSWORD));
        // Checks that the name is absent first, so createDbc is shown to create the database
        // rather than find it.
        assertFalse(DataConnCfg.isExistDbc(dbName));
        assertTrue(DataConnCfg.createDbc(dbName));
        assertTrue(DataConnCfg.isExistDbc(dbName));
    }

    @Test
    public void wrongPasswordDoesNotConnect() {
        assertFalse(connMaster(PASSWORD + "-wrong"));
    }

    @Test
    public void baseDataScriptsRun() throws Exception {
        File dir = tmp.newFolder("xinghe");
        SetupControl.saveSetupDirMess(dir.getPath());
        SetupDir.getInstance().setSetupDirPath(dir.getPath());
        // The product is installed first, as in the wizard, so DatasourceIni has the installed
        // data source settings to load and save.
        new InstallPrdWork(null).install();
        assertTrue(connMaster(PASSWORD));
        assertTrue(DataConnCfg.createDbc(dbName));
        // 设置数据库连接步骤保存的数据源
        DatasourceIni.getInstance();
        DatasourceIni.setConnType("MySQL");
        DatasourceIni.setUrl(url(dbName));
        DatasourceIni.setUserName(USER);
        DatasourceIni.setPassword(PASSWORD);
        DatasourceIni.saveProp();
        // 安装基础数据步骤
        DataConnCfg.setConnFds(null);
        // allowMultiQueries=true lets the MySQL driver run a script holding several statements in
        // one call.
        assertTrue(DataConnCfg.ConnFds("MySQL", DatasourceIni.getUrl() + "?allowMultiQueries=true", USER, PASSWORD));
        new InstallDbcWork(null).install();
        ResultSet rs = DataConnCfg.getConnFds().createStatement().executeQuery(
                "SELECT u.user_name, d.dept_name FROM fds_user u JOIN fds_dept d ON u.dept_id = d.dept_id");
        assertTrue(rs.next());
        assertEquals("系统管理员", rs.getString(1));
        assertEquals("信息中心", rs.getString(2));
        // The join must yield exactly one row.
        assertFalse(rs.next());
        // 再次安装时表已存在，脚本执行失败，不能显示为安装完毕
        assertThrows(Exception.class, () -> new InstallDbcWork(null).install());
    }

    @Test
    public void baseDataScriptsRunFromMediaUnderPathWithSpaces() throws Exception {
        assertTrue(connMaster(PASSWORD));
        assertTrue(DataConnCfg.createDbc(dbName));
        // Only the MySQL script is copied, into a folder whose name has a space. Classes in this
        // loader are separate copies with their own static state, so its DatasourceIni is set
        // through reflection.
        ClassLoader loader = InstallWorkTest.mediaIn(tmp.newFolder("安装 盘"), "sqlscript/mysql/base.sql");
        Class<?> ini = loader.loadClass(DatasourceIni.class.getName());
        ini.getMethod("getInstance").invoke(null);
        ini.getMethod("setConnType", String.class).invoke(null, "MySQL");
        ini.getMethod("setUrl", String.class).invoke(null, url(dbName) + "?allowMultiQueries=true");
        ini.getMethod("setUserName", String.class).invoke(null, USER);
        ini.getMethod("setPassword", String.class).invoke(null, PASSWORD);
        InstallWorkTest.install(loader, InstallDbcWork.class);
        // The check uses this test's master connection with a table name qualified by the
        // database, since the connection opened by the install belongs to the loader's own
        // DataConnCfg.
        assertTrue(DataConnCfg.getConnMaster().createStatement().executeQuery(
                "SELECT user_name FROM " + dbName + ".fds_user").next());
    }

    @Test
    public void oracleChoiceUsesOracleDriverAndProtocol() throws Exception {
        SetDataSourcePanel panel = new SetDataSourcePanel();
        JComboBox<?> box = (JComboBox<?>) field(panel, "connTypeBox");
        SwingUtilities.invokeAndWait(() -> box.setSelectedItem("Oracle"));
        assertEquals("jdbc:oracle:thin:@", field(panel, "connUrl"));
        assertEquals("org.hibernate.dialect.OracleDialect", field(panel, "connDialect"));
        assertEquals("oracle.jdbc.driver.OracleDriver", DataConnCfg.getConnDriver("Oracle"));
    }

    /**
     * getDeclaredField finds only fields declared on the runtime class itself, not inherited ones.
     */
    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
