/*
 * Loads the DbConnection.properties file from the install directory into one static Properties
 * object that all instances and the static accessors share. The constructor fills it once, and
 * later constructions return at once. Getters and setters change only that in-memory copy;
 * saveProp writes it back to the same path. The URL helpers cut the host, port and database name
 * out of jdbc.url. getInstance or the constructor must run before the static accessors, because
 * until then properties is null.
 */
package fds.setup.cfg;

import fds.setup.util.SetupControl;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * 配置文件读取
 * 
 * 
 */
public class DatasourceIni {
    private static Properties properties = null;

    private static Object propertiesLock = new Object();

    //数据源文件
    private static String dataCfgFile;

    private static DatasourceIni instance = null;

    public static DatasourceIni getInstance() {
        // Locking on the class means concurrent first calls create only one instance.
        synchronized (DatasourceIni.class) {
            if (instance == null) {
                instance = new DatasourceIni();
            }
        }
        return instance;
    }
    //所有的节点属性配置
    public ProductIni[] products = null;
    /**
     * 默认对象
     */
    public DatasourceIni() {
        // Because the field is static, even a direct new DatasourceIni() skips reloading once a
        // load has been attempted.
        if (properties != null) {
            return;
        }
        // Assigned before reading, so if the file is missing the properties stay empty and no
        // later construction retries.
        properties = new Properties();
        InputStream in = null;
        try {
            //获取安装目录
            dataCfgFile = SetupControl.readSetupDirMess();
            //替换所有的\\-->/
            dataCfgFile=dataCfgFile.replace('\\', '/');
            if (!dataCfgFile.endsWith("/"))
            	dataCfgFile+="/";
            // For example, an install directory of C:\fds becomes
            // C:/fds/WebRoot/WEB-INF/classes/DbConnection.properties.
            dataCfgFile+="WebRoot/WEB-INF/classes/DbConnection.properties";
            in = new FileInputStream(dataCfgFile);
            properties.load(in);
            
        } catch (IOException ioe) {
            System.err.println("读取数据库连接配置文件时出现错误:"+ioe.getMessage());
            ioe.printStackTrace();
        } finally {
            try {
                in.close();
            } catch (Exception e) {
                System.err.println("读取数据库连接配置文件时出现错误:"+e.getMessage());
            }

        }
    }
   

    /**
     * 按属性名取属性值
     * @param name 属性名称
     * @return 返回属性值
     */
    public static String getProp(String name) {
        String sreturn = "";
        try {
            // A missing key yields null; "" is returned only when the lookup throws, such as when
            // properties has not been created yet.
            sreturn = properties.getProperty(name);
        } catch (Exception e) {
            sreturn = "";
        }
        return sreturn;
    }
    
    
    /**
     * 保存数据库连接
     * 
     */
    public static void saveProp() {
        // The lock makes concurrent saves write the file one after another.
        synchronized (propertiesLock) {
            OutputStream out = null;

            try {
                // Overwrites the file at the path computed in the constructor, so a constructor
                // must have run first.
                out = new FileOutputStream(dataCfgFile);
                // Properties.store writes the given comment and a timestamp line above the
                // key/value pairs.
                properties.store(out, "Data config.... ");
                out.flush();
            } catch (Exception ioe) {
                System.err.println("设置系统属性值时出错异常!" + ioe);
                ioe.printStackTrace();
            } finally {
                try {
                    out.close();
                } catch (Exception iee) {
                }
            }
        }
    }
    /**
    * 描述|功能: 获取数据库URL
     */
    public static String getUrl() {
        // Returns null when jdbc.url is absent; the URL helpers below rely on a non-null value.
        return properties.getProperty("jdbc.url");
    }

    /**
     * 设置数据库连接URL
     */
    public static void setUrl(String url) {
       
        properties.setProperty("jdbc.url", url);
        
    }
    
    /**
     * 描述|功能: 获取数据库类型
     */
    public static String getDialect() {
        return properties.getProperty("jdbc.dialect");
    }
    
    /**
     * 描述|功能: 设置数据库类型
     */
	public static void setDialect(String sDialect) {
		properties.setProperty("jdbc.dialect", sDialect);
	}
	
	
    /**
    * 描述|功能:  获取数据库UserName
     */
    public static String getUserName() {
        return properties.getProperty("jdbc.username");
    }
    /**
     * 描述|功能: 设置数据库UserName
     */
    public static void setUserName(String username) {
        properties.setProperty("jdbc.username", username);
    }
    
    /**
    * 描述|功能: 获取数据库Password
     */
    public static String getPassword() {
        return properties.getProperty("jdbc.password");
    }
    /**
     * 描述|功能: 设置数据库Password
     */
    public static void setPassword(String pwd) {
        properties.setProperty("jdbc.password", pwd);
    }
    

    /**
    * 描述|功能: 获取数据库database driver name
     */
    public static String getDriver() {
        return properties.getProperty("jdbc.driverClassName");
    }
    
    /**
     * 描述|功能: 设置数据库database driver name
     */
	public static void setDriver(String drv) {
        properties.setProperty("jdbc.driverClassName", drv);
	}

	/**
     * 描述|功能: 设置数据库连接类型 SQL Server MySQL Oracle
     */
	public static void setConnType(String connType) {
        properties.setProperty("jdbc.connType", connType);
	}
	
	/**
     * 描述|功能: 获取数据库连接类型 SQL Server MySQL Oracle
     */
	public static String getConnType()
	{
		return properties.getProperty("jdbc.connType");
	}
	
	/**
     * 描述|功能: 获取数据库IP
     */
	public static String getUrlIp()
	{
		//jdbc:jtds:sqlserver://localhost:1433/fds
		//jdbc
		//jtds:sqlserver  
		//localhost:1433
		//fds
		String url=getUrl();
		if(url.equals(""))
			return "";
		String[] urlParts = url.split("//");
		if (urlParts.length < 2)
	    	   return "";
		String afterScheme = urlParts[1];
		if (afterScheme.equals(""))
			return "";
	    // The text before the first "/" is "localhost:1433"; splitting on ":" leaves the host
	    // "localhost", and a URL without a port still returns the host.
	    String[] hostParts = afterScheme.split("/")[0].split(":");
	    return hostParts[0];
	}
	
	/**
     * 描述|功能: 获取数据库port
     */
	public static String getUrlPort()
	{
		String url=getUrl();
		if(url.equals(""))
			return "";
		String[] urlParts = url.split("//");
		if (urlParts.length < 2)
	    	   return "";
		
		String afterScheme = urlParts[1];
		if (afterScheme.equals(""))
			return "";
		String[] segments = afterScheme.split("/");
		if (segments[0].equals(""))
			return "";
		String hostPort = segments[0];
		String[] hostPortParts = hostPort.split(":");
		// With no ":" in the host part, for example //localhost/fds, the port is "" rather than a
		// default.
		if (hostPortParts.length < 2) {
		    return "";
		} 
		return hostPortParts[1];
	}
	
	/**
     * 描述|功能: 获取数据库name
     */
	public static String getUrlDataname()
	{
		String url=getUrl();
		if(url.equals(""))
			return "";
		String[] urlParts = url.split("//");
		if (urlParts.length < 2)
	    	   return "";
		String afterScheme = urlParts[1];
		if (afterScheme.equals(""))
			return "";
		String[] segments = afterScheme.split("/");
		if (segments.length < 2)
	    	   return "";
		// For the sample URL the second segment is "fds"; a URL with nothing after the host
		// returns "".
		return segments[1];
	}
	
    /**
     * Main 方法测试
     * @param args
     */
    public static void main(String[] args) {
       //读取测试
       new DatasourceIni();
       // Constructing an instance first loads the file that every static getter below reads.
       System.out.println(getDriver());
       
       System.out.println(getUrl());
       
       System.out.println(getUrlIp());
       
       System.out.println(getUrlPort());
       
       System.out.println(getUrlDataname());
       
       System.out.println(getUserName());
       
       //密码不直接输出
       System.out.println("******");
    }
  
}
