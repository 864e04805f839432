/*
 * Holds a product's name and setup script file name, and builds the script's path under a folder
 * picked by database connection type.
 */
package fds.setup.cfg;

/**
 * 数据库脚本节点配置
 * 包括名称以及对应的安装脚本
 *
 */
public class DbcIni {
	
     /**
      * 产品名称
      */
	 private String prdName="";
	 
	 /**
	  * 安装脚本文件
	  */
	 private String prdSetupSource="";

	public String getPrdName() {
		return prdName;
	}

	public void setPrdName(String prdName) {
		this.prdName = prdName;
	}


	public String getPrdSetupSource(String connType) {
		// Unknown types fall back to the mssql folder, e.g. "MySQL" with "a.sql" gives
		// "/sqlscript/mysql/a.sql"; connType must be non-null.
		String sTemp= "/sqlscript/mssql/"+prdSetupSource;
		if(connType.equals("SQL Server"))
		{
			sTemp= "/sqlscript/mssql/"+prdSetupSource;
		}
		else if(connType.equals("MySQL"))
		{
			sTemp="/sqlscript/mysql/"+prdSetupSource;
		}
		else if(connType.equals("Oracle"))
		{
			sTemp="/sqlscript/oracle/"+prdSetupSource;
		}
		return sTemp;
	}

	public void setPrdSetupSource(String prdSetupSource) {
		this.prdSetupSource = prdSetupSource;
	}

	
	
}
