/*
 * Keeps static install state for the database script step: the current product entry, its index
 * and a product count, all shared by every caller in the process.
 */
package fds.setup.cfg;

public class InstallDbcWorkval 
{
	  
		private static int DbcCount;
		
		
		/**
		 * 当前安装的产品信息号 
		 * 新产品从0开始计算
		 * 
		 */
		
		private static int currDbcIndex;
				
		/**
		 * 当前安装的产品信息  
		 *  
		 */
		
		private static DbcIni currDbc=null;
		
		
        public static DbcIni getCurrDbc() {
			return currDbc;
		}

		public static void setCurrDbc(DbcIni currDbc) {
			InstallDbcWorkval.currDbc = currDbc;
		}


		public static int getCurrDbcIndex() {
			return currDbcIndex;
		}


		public static void setCurrDbcIndex(int currDbcIndex) {
			InstallDbcWorkval.currDbcIndex = currDbcIndex;
		}
		
		public static int getDbcCount() {
			return DbcCount;
		}


		public static void setDbcCount(int DbcCount) {
			InstallDbcWorkval.DbcCount = DbcCount;
		}
		
		
		/**
		 * Clears all three values inside a lock on this class, so code that also locks on the
		 * class never sees a half-reset; the single setters take no lock.
		 */
		public static void reset()
		{
			synchronized(InstallDbcWorkval.class)
			{	
				setCurrDbc(null);
				setCurrDbcIndex(0);
				setDbcCount(0);
			}
		}
}
