package fds.setup.cfg;

/**
 * 安装配置文件中关于产品包的配置信息
 * 
 */
public class ProductIni {
	/**
	 * 产品名称
	 */
	private String prdName = "";

	/**
	 * 产品安装目录，该目录会被拼接到安装路径中
	 */
	private String prdSetupDir = "";

	/**
	 * 产品安装源文件文件名称
	 */
	private String prdSetupSource = "";

	/**
	 * 产品名称
	 * 
	 * @return 返回产品名称
	 */
	public String getPrdName() {
		return prdName;
	}

	/**
	 * 产品名称
	 * 
	 * @param prdName
	 *            要设置的产品名称
	 */
	public void setPrdName(String prdName) {
		this.prdName = prdName;
	}

	/**
	 * 获取产品安装目录，该目录会被拼接到安装路径中
	 * 
	 * @return 返回产品路径
	 */
	public String getPrdSetupDir() {
		return prdSetupDir;
	}

	/**
	 * 设置产品安装目录，该目录会被拼接到安装路径中
	 * 
	 * @param prdSetupDir
	 *            要设置的产品路径
	 */
	public void setPrdSetupDir(String prdSetupDir) {
		// 给安装目录加格式化
		if (prdSetupDir != null) {
			// 去掉首尾空格
			prdSetupDir = prdSetupDir.trim();
			// 转换所有的\为/
			prdSetupDir = prdSetupDir.replace('\\', '/');
		}
		this.prdSetupDir = prdSetupDir;
	}

	/**
	 * 产品安装源文件相对路径压缩包文件
	 * 
	 * @return 返回产品安装源文件
	 */
	public String getPrdSetupSource() {
		return prdSetupSource;
	}

	/**
	 * 设置安装源文件相对路径压缩包文件
	 * 
	 * @param prdSetupSource
	 *            要设置的安装源文件
	 */
	public void setPrdSetupSource(String prdSetupSource) {
		this.prdSetupSource = prdSetupSource;
	}
}
