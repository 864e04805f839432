/*
 * Holds two shared static JDBC connections, a master one used to check for and create databases
 * and an fds one used to run scripts. ConnData loads the driver chosen by the connection type,
 * opens the connection, and records that type in strConnType. isExistDbc and createDbc pick their
 * SQL by the last type recorded. ConnMaster and ConnFds connect only while their cached connection
 * is null, so later calls reuse the first connection and ignore new arguments.
 */
package fds.setup.cfg;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

public class DataConnCfg 
{
	//主数据库
	private static Connection connMaster=null;
	
	//系统数据库
	private static Connection connFds=null;
	
	
	/**
	 * Overwritten by every ConnData call, even one that fails, so it reflects the most recent
	 * attempt and not necessarily the master connection.
	 */
	private static String strConnType="SQL Server";
	/**
	 * 通过连接类型获取驱动程序
	 * @param connType 连接类型 SQL Server MySQL Oracle
	 * @return
	 */
	public static String getConnDriver(String connType)
	{
		//默认 SQL Server
		String connDriverClassName="net.sourceforge.jtds.jdbc.Driver";
		// Any type other than the three names keeps the default driver; a null connType throws a
		// NullPointerException here.
		if(connType.equals("SQL Server"))
		{
			connDriverClassName="net.sourceforge.jtds.jdbc.Driver";
		}
		else if(connType.equals("MySQL"))
		{
			connDriverClassName="com.mysql.jdbc.Driver";
		}
		else if(connType.equals("Oracle"))
		{
			connDriverClassName="oracle.jdbc.driver.OracleDriver";
		}
		return connDriverClassName;
	}
	
	/**
	 * 连接数据源
	 * @param connType 连接类型
	 * @param dbURL 连接地址
	 * @param userName 用户名
	 * @param userPwd 密码
	 * @return 连接库
	 */
	public static Connection ConnData(String connType,String dbURL,String userName, String userPwd)
	{
		Connection conn = null;
		strConnType=connType;
		try 
		{
			// Loading the driver class registers it with DriverManager before getConnection is
			// called.
			Class.forName(getConnDriver(connType));
			conn = DriverManager.getConnection(dbURL, userName, userPwd);
		} 
		catch (Exception ex) 
		{
			// Failures are only printed; the method then returns null, which callers treat as "not
			// connected".
			System.out.println("连接数据库:"+dbURL+"异常,原因为："+ex.getMessage());
		}
		return conn;
	}
	
	/**
	 * 连接数据库
	 * @param connType 连接类型
	 * @param dbURL 数据库URL
	 * @param userName 用户名字
	 * @param userPwd 用户密码
	 * @return
	 */
	public static boolean ConnMaster(String connType,String dbURL,String userName, String userPwd)
	{
		// Connects only when nothing is cached; setting the field to null through setConnMaster
		// forces a fresh connection on the next call.
		if(connMaster==null)
		{
		  connMaster= ConnData(connType,dbURL,userName,userPwd);
		}
		if(connMaster!=null)
			return true;
		return false;
	}
	
	/**
	 * 连接数据库
	 * @param connType 连接类型
	 * @param dbURL 数据库URL
	 * @param userName 用户名字
	 * @param userPwd 用户密码
	 * @return
	 */
	public static boolean ConnFds(String connType,String dbURL,String userName, String userPwd)
	{
		if(connFds==null)
		{
		  connFds= ConnData(connType,dbURL,userName,userPwd);
		}
		if(connFds!=null)
			return true;
		return false;
	}
	
	public static Connection getConnMaster()
	{
		return connMaster;
	}
	
	public static Connection getConnFds()
	{
		return connFds;
	}
	
	public static void setConnFds(Connection conn)
	{
		connFds=conn;
	}
	
	public static void setConnMaster(Connection conn)
	{
		connMaster=conn;
	}
	/**
	 * 查看数据库是否存在
	 * @param dataname 数据库名
	 * @return 是否存在
	 */
	public static boolean isExistDbc(String dataname)
	{
		boolean bflag=false;
		// With no master connection the answer is false, the same as for a database that does not
		// exist.
		if(connMaster==null)
			return bflag;
		try
		{
			// The two supported branches match the name exactly; for Oracle or any other type no
			// query runs and the result stays false.
			if(strConnType.equals("SQL Server"))
			{
				String sql="select * from  sysdatabases where name=?";
				PreparedStatement stmt=connMaster.prepareStatement(sql);
				stmt.setString(1, dataname.trim());
				ResultSet rs=stmt.executeQuery();
				int nrow=0;
				// Rows are only counted; one or more matching rows means the database exists.
				while(rs.next())
				{
					nrow++;
				}		
				if(nrow>0)
				   bflag=true;
				
				rs.close();
				stmt.close();
			}
			else if(strConnType.equals("MySQL"))
			{
				String sql="select SCHEMA_NAME from INFORMATION_SCHEMA.SCHEMATA  where SCHEMA_NAME=?";
				PreparedStatement stmt=connMaster.prepareStatement(sql);
				stmt.setString(1, dataname.trim());
				ResultSet rs=stmt.executeQuery();
				int nrow=0;
				while(rs.next())
				{
					nrow++;
				}		
				if(nrow>0)
				   bflag=true;
				rs.close();
				stmt.close();
			}
			else if(strConnType.equals("Oracle"))
			{
				
			}
		}
		catch(Exception ex)
		{
			System.out.println(ex.getMessage());
			bflag=false;
		}
		return bflag;
	}
	
	/**
	 * 创建数据库
	 * @param dataname 数据库名
	 * @return 是否创建成功
	 */
	public static boolean createDbc(String dataname)
	{
		boolean bflag=false;
		if(connMaster==null)
			return bflag;
		try(Statement stmt=connMaster.createStatement())
		{
			// SQL Server, Oracle and unknown types use this plain statement; only MySQL replaces
			// it with one that adds a gbk character set and collation.
			String sql="CREATE DATABASE "+dataname;
			if(strConnType.equals("SQL Server"))
			{
				sql="CREATE DATABASE "+dataname;
			}
			else if(strConnType.equals("MySQL"))
			{
				sql="CREATE DATABASE "+dataname+" DEFAULT CHARACTER SET gbk COLLATE gbk_chinese_ci";
			}
			else if(strConnType.equals("Oracle"))
			{
				
			}
			// Success means executeUpdate returned without an exception; the try-with-resources
			// block closes the statement either way.
			stmt.executeUpdate(sql);
			bflag=true;
		}
		catch(Exception ex)
		{
			System.out.println(ex.getMessage());
		}
		return bflag;
	}
	
	
	public static boolean executeSql(String sql)
	{
		boolean bflag=false;
		if(connFds==null)
			return bflag;
		try
		{
			Statement stmt=connFds.createStatement();
			stmt.execute(sql);
			stmt.close();
			// True only when execute completes; any SQLException is printed and false is returned.
			bflag=true;
		}
		catch(Exception ex)
		{
			System.out.println(ex.getMessage());
		}
		return bflag;
	}

}
