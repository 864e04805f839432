/*
 * Installs each product package listed in setup.ini by unzipping its archive, found relative to
 * the classpath root, into a folder under the setup directory. install walks the products in
 * order, and InstallPrdWorkval carries the progress. It holds the product count and index, then
 * for each package the entry count, the entry index and the current entry name. An IOException
 * while unzipping stops install and propagates, so any later packages are skipped.
 */
package fds.setup.cfg;

import fds.setup.util.ToolZip;
import fds.setup.util.UtilFile;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.zip.ZipEntry;

import javax.swing.JPanel;

public class InstallPrdWork {
	private JPanel parent = null;

	private int installOption = -1;

	public InstallPrdWork(JPanel parent) {
		this.parent = parent;
	}

	public void install() throws IOException {
		// 复位一下变量
		InstallPrdWorkval.reset();
		SetupIni setupIni = new SetupIni();
		ProductIni[] products = setupIni.getProducts();
		synchronized (InstallPrdWorkval.class) {
			InstallPrdWorkval.setProductCount(products.length);
			InstallPrdWorkval.setCurrProductIndex(0);
		}

		for (int i = 0; i < products.length; i++) {
			synchronized (InstallPrdWorkval.class) {
				InstallPrdWorkval.setCurrProductIndex(i);
				// 安装新的产品包，重新设置某个产品包中的文件索引为零
				InstallPrdWorkval.setCurrFileIndex(0);
			}
			// 安装单个产品包
			installProduct(products[i]);
		}

		// 安装完成后，设置索引超过安装包个数
		InstallPrdWorkval.setCurrProductIndex(products.length);
	}

	/**
	 * 安装单个产品包
	 * 
	 * @param product
	 *            产品包配置参数
	 */
	private void installProduct(ProductIni product) throws IOException {
		// 取得创建的安装目录
		InstallPrdWorkval.setCurrProduct(product);
		String setupDir = product.getPrdSetupDir();
		String setupSource = product.getPrdSetupSource();

		String tagSub = SetupDir.getInstance().getSetupDirPath();
		if (tagSub.endsWith("/")) {
			tagSub = tagSub.substring(0, tagSub.length() - 1);
		}

		if (setupDir.length() > 0) {
			if (setupDir.substring(0, 1).equals("/")) {
				if (setupDir.length() >= 1) {
					tagSub = tagSub + setupDir;
				}
			} else {
				tagSub = tagSub + "/" + setupDir;
			}
		}

		File f = new File(tagSub);
		if (!f.exists()) {
			boolean success = UtilFile.createDirFile(f);
			// A folder that cannot be created skips only this product; install goes on with the
			// next one.
			if (!success) {
				System.err.println("创建目录" + tagSub + "失败");
				return;
			}
		}
		// 安装程序ZIP文件
		expZipFile(setupSource, tagSub);

	}

	/**
	 * 解压安装产品包ZIP文件
	 * 
	 * @param sourceFile
	 *            安装包zip文件相对路径
	 * @param tagDir
	 *            安装到硬盘的相对路径
	 */
	private void expZipFile(String sourceFile, String tagDir) throws IOException {
		File sor = null;

		ToolZip zipTool = null;
		String sourceDir = URI.create(this.getClass().getResource("/").toString()).getPath();
		if (sourceDir.matches("/[A-Za-z]:.*")) {
			sourceDir = sourceDir.substring(1);
		}
		if (!sourceDir.endsWith("/")) {
			sourceDir += "/";
		}
		try {
			// Backslashes become slashes and a leading slash is dropped, so "\pkg\app.zip"
			// resolves to the classpath root plus "pkg/app.zip". An empty name fails in substring,
			// and the catch below turns that into a printed error and a skipped product.
			sourceFile = sourceFile.replace("\\", "/");
			if (!sourceFile.substring(0, 1).equals("/")) {
				sourceFile = sourceDir + sourceFile;
			} else {
				sourceFile = sourceDir + sourceFile.substring(1);
			}
			sor = new File(sourceFile);
		} catch (Exception e) {
			System.err.println("打开文件" + sourceFile + "错误，原因：" + e.getMessage());
			return;
		}

		try {
			zipTool = new ToolZip(sor);
			ZipEntry[] entrys = zipTool.getEntrys();
			synchronized (InstallPrdWorkval.class) {
				InstallPrdWorkval.setFileCount(entrys.length);
				InstallPrdWorkval.setCurrFileIndex(0);
			}
			for (int i = 0; i < entrys.length; i++)

			{
				// The index is set before each entry is copied, so it is zero-based and points to
				// the entry in progress; after the loop it equals the entry count.
				InstallPrdWorkval.setCurrFileIndex(i);
				String name = entrys[i].getName();

				InstallPrdWorkval.setFileName(name);
				zipTool.copyZipEntryToDest(entrys[i], tagDir);
			}
			InstallPrdWorkval.setCurrFileIndex(entrys.length);

		} catch (IOException e1) {
			System.out.println(e1.getMessage());
			// The error is printed and rethrown; the finally block still closes the archive.
			throw e1;
		} finally {
			if (zipTool != null) {
				zipTool.close();
			}
		}
	}
}
