/*
 * Loads setup.ini from the classpath root once into a static Properties shared by all instances,
 * then parses entries from it. The product and createdbc lists are pipe-separated records with
 * comma-separated fields, turned into ProductIni and DbcIni objects. getPrdCounts and getDbcCounts
 * cache those arrays in public fields. setProp changes a value and writes the whole set to the
 * file named by the path entry.
 */
package fds.setup.cfg;

import fds.setup.util.dataConvert;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * 读取安装配置文件，获取安装时的配置信息
 * 
 */
public class SetupIni {
    private static volatile Properties properties     = null;

    private static Object     propertiesLock = new Object();
    public ProductIni[] products;
    public DbcIni[] dbcs;
    
    public SetupIni() {
        // Later instances skip loading. If loading fails with an IOException, properties stays
        // null and the next instance tries again.
        if (properties != null) {
            return;
        }
        Properties props = new Properties();
        InputStream in = null;
        try {
            in = this.getClass().getResourceAsStream("/" + "setup.ini");
            props.load(in);
            properties = props;
        } catch (IOException ioe) {
            System.err.println("读取安装配置文件setup.ini时出现错误:" + ioe.getMessage());
            ioe.printStackTrace();
        } finally {
            try {
                in.close();
            } catch (Exception e) {
                System.err.println("读取安装配置文件setup.ini时出现错误:" + e.getMessage());
            }
        }
    }

    /**
     * 获取系统属性值
     * 
     * @return String
     */
    public static String getProp(String name) {
        String sreturn = "";
        try {
            // Yields "" when nothing has been loaded, because the exception is caught; a key that
            // is absent yields null.
            sreturn = properties.getProperty(name);
        } catch (Exception e) {
            sreturn = "";
        }
        return sreturn;
    }

    /**
     * 设置系统属性值
     */
    public static void setProp(String name, String value) {
        // The lock keeps concurrent writers from interleaving the update and the file write. The
        // file written is whatever the path entry names, and that entry must be present.
        synchronized (propertiesLock) {
            properties.setProperty(name, value);
            String path = properties.getProperty("path").trim();
            OutputStream out = null;
            try {
                out = new FileOutputStream(path);
                properties.store(out, null);
            } catch (Exception ioe) {
                System.err.println("设置系统属性值时出错异常!" + ioe);
                ioe.printStackTrace();
            } finally {
                try {
                    out.close();
                } catch (Exception e) {}
            }
        }
    }

    /**
     * 当前系统版本号
     * 
     * @return String
     */
    public String getVersion() {

        return properties.getProperty("version");
    }

    /**
     * 获取安装包列表
     * 
     * @return 安装包列表
     */
    public  ProductIni[] getProducts() {
        // The products entry must exist. "Server,/srv,pkg/srv.zip|Client,cli,pkg/cli.zip" yields
        // two products, missing fields stay "", and an empty value still gives one product with
        // empty fields. Only the name goes through dataConvert.gb2Unicode; setPrdSetupDir trims
        // the folder and turns backslashes into slashes.
        String sprds = properties.getProperty("products");

        String[] prodstr = sprds.split("\\|");
        ProductIni[] prods = new ProductIni[prodstr.length];

        for (int i = 0; i < prodstr.length; i++) {
            String prdName = "";
            String prdSetupDir = "";
            String prdSetupSource = "";
            if (prodstr[i] != null) {
                String[] parts = prodstr[i].split("\\,");
                if (parts.length > 0) {
                    prdName = dataConvert.gb2Unicode(parts[0]);
                }

                if (parts.length > 1) {
                    prdSetupDir = parts[1];
                }

                if (parts.length > 2) {
                    prdSetupSource = parts[2];
                }
            }
            prods[i] = new ProductIni();
            prods[i].setPrdName(prdName);
            prods[i].setPrdSetupDir(prdSetupDir);
            prods[i].setPrdSetupSource(prdSetupSource);
        }
        return prods;
    }
    
    /**
     * 获取产品包个数
     * @return
     */
    public int getPrdCounts()
    {
        if(products == null)
        {
            // Parsed once and kept in products, so later calls return the length of the first
            // result.
            products = getProducts();
        }
        return products.length;
    }
    
    
    /**
     * 获取配置项createdbc中的列表
     * 
     * @return 配置项createdbc中的列表
     */
    public  DbcIni[] getDbcs() {
        String sprds = properties.getProperty("createdbc");

        // Same record format as products but with two fields, name and source: "A,x|B,y" gives two
        // entries.
        String[] prodstr = sprds.split("\\|");
        DbcIni[]  prods = new DbcIni[prodstr.length];

        for (int i = 0; i < prodstr.length; i++) {
            String prdName = "";
            String prdSetupSource = "";
            if (prodstr[i] != null) {
                String[] parts = prodstr[i].split("\\,");
                if (parts.length > 0) {
                    prdName = dataConvert.gb2Unicode(parts[0]);
                }

                if (parts.length > 1) {
                    prdSetupSource = parts[1];
                }
            }
            prods[i] = new DbcIni();
            prods[i].setPrdName(prdName);
            prods[i].setPrdSetupSource(prdSetupSource);
        }
        return prods;
    }
    
    
    /**
     * 获取配置项createdbc中的个数
     * @return
     */
    public int getDbcCounts()
    {
        if(dbcs == null)
        {
            dbcs = getDbcs();
        }
        return dbcs.length;
    }
    
    /**
     * 返回安装程序支持的数据库列表
     * 
     * @return 安装支持的数据源列表
     */
    public String[] getSupportDatabase() {
        String sprds = properties.getProperty("supportDatabase");

        // Each supported database is one pipe-separated item, returned as is.
        String[]  prodstr = sprds.split("\\|");

        return prodstr;
    }
    
    /**
     * 返回软件名称
     * 
     * @return 软件名称
     */
    public String getSoftName() {
        // softName and softJc go through dataConvert.gb2Unicode, while defaultDirectory is
        // returned unconverted.
        return dataConvert.gb2Unicode(properties.getProperty("softName"));
    }
    
    /**
     * 返回软件简称
     * @return
     */
    public String getSoftJc() {
        return dataConvert.gb2Unicode(properties.getProperty("softJc"));
    }
    /**
     * 默认安装路径
     * @return
     */
    public String getDefaultDirectory() {
        return properties.getProperty("defaultDirectory");
    }
    
    public static void main(String[] args) {
        // Loads the configuration and parses createdbc; the result is discarded.
        SetupIni stini = new SetupIni();
        stini.getDbcs();
        
    }
}
