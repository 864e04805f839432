/*
 * Runs the database install scripts for each DbcIni entry that SetupIni provides. It publishes the
 * total count, current index and current entry through InstallDbcWorkval, so another thread can
 * show progress. For each entry the script path is chosen by the stored connection type and
 * resolved under the class path root, and the file is executed on the fds connection through
 * DataConnCfg. The first failure is thrown and stops the remaining scripts.
 */
package fds.setup.cfg;

import fds.setup.util.UtilFile;

import java.net.URI;

import javax.swing.JPanel;

public class InstallDbcWork 
{
     private JPanel parent=null;
     private int installOption=-1;
	 public InstallDbcWork(JPanel parent)
	 {
		 this.parent=parent;
	 }
	 
	 /**
	  * 安装
	  */
	 public void install() throws Exception
	 {
		// Clears earlier progress before the new count and index are set.
		InstallDbcWorkval.reset();
        SetupIni setupIni=new SetupIni();
        DbcIni[] Dbcs = setupIni.getDbcs();
        synchronized(InstallDbcWorkval.class)
		{
			// Count and index are set under the same class lock that a progress reader can take,
			// so it sees them together.
			InstallDbcWorkval.setDbcCount(Dbcs.length);
			InstallDbcWorkval.setCurrDbcIndex(0);
		}
		for(int i=0;i<Dbcs.length;i++)
		{		
			synchronized(InstallDbcWorkval.class)
			{
				InstallDbcWorkval.setCurrDbcIndex(i);
			}
			// An exception here leaves the loop, so later entries are not installed and the final
			// index is not set.
			installDbc(Dbcs[i]);
		}
		//安装结束后将当前序号置为总数
		InstallDbcWorkval.setCurrDbcIndex(Dbcs.length);
	 }
	 
	 
	 private void installDbc(DbcIni Dbc) throws Exception
	 {
        InstallDbcWorkval.setCurrDbc(Dbc);
        String connType=DatasourceIni.getInstance().getConnType();
        String setupSource=Dbc.getPrdSetupSource(connType);
        //执行SQL文件
        execSqlFile(setupSource);
        
	 }
	 
	 /**
	  * 读取类路径下的SQL脚本并在系统数据库中执行
	  */
	 private void execSqlFile(String sourceFile) throws Exception
	 {
	   // The class path root is turned into a file path; on a drive-letter path such as
	   // /C:/app/classes/ the leading "/" is removed next, giving C:/app/classes/.
	   String sourceDir=URI.create(this.getClass().getResource("/").toString()).getPath();
	   if(sourceDir.matches("/[A-Za-z]:.*"))
	   {
		   sourceDir=sourceDir.substring(1);
	   }
	   if(!sourceDir.endsWith("/"))
	   {
		   sourceDir+="/";
	   }
	   try
	   {
		   sourceFile=sourceFile.replace("\\", "/");
		   
		   // Relative and slash-prefixed names both resolve under the class path root; for
		   // example, \sql\a.sql becomes sourceDir + "sql/a.sql". An empty name throws here and is
		   // rethrown below.
		   if(!sourceFile.substring(0,1).equals("/"))
		   {
			   sourceFile=sourceDir+sourceFile;
		   }else
		   {
			   sourceFile=sourceDir+sourceFile.substring(1);
		   }
		   String connType=DatasourceIni.getInstance().getConnType();	
		   String dbURL=DatasourceIni.getInstance().getUrl();
		   String userName=DatasourceIni.getInstance().getUserName();
		   String userPwd=DatasourceIni.getInstance().getPassword();
		   String sql=UtilFile.readFileToString(sourceFile);
		   // ConnFds reuses its cached connection after the first success, so these settings only
		   // matter on the first script.
		   if(!DataConnCfg.ConnFds(connType, dbURL, userName, userPwd))
		   {
			   throw new Exception("无法连接数据库:"+sourceFile);
		   }
		   else
		   {
			   // The whole file goes to one execute call as a single SQL string.
			   if(!DataConnCfg.executeSql(sql))
			   {
				   throw new Exception("SQL语句执行异常:"+sourceFile);
			   }
		   }
	   }catch(Exception e)
	   {
		  // The error is logged and then rethrown, so install() stops at this entry.
		  System.err.println("打开文件"+sourceFile+"错误，原因："+e.getMessage());
		  throw e;
	   }
	 }
}
