/*
 * Shows a splash window, waits until it reports that it has stopped, then opens a setup wizard on
 * a new thread. The wizard's eight steps are added in a fixed order and shown starting from the
 * first. Both windows are centred using the screen size from OSEnv.
 */
package fds.setup;

import fds.setup.ui.FinishPanel;
import fds.setup.ui.GuideWin;
import fds.setup.ui.InstallDbcPanel;
import fds.setup.ui.InstallJrePanel;
import fds.setup.ui.InstallPrdPanel;
import fds.setup.ui.IntoWin;
import fds.setup.ui.LicensePanel;
import fds.setup.ui.SetDataSourcePanel;
import fds.setup.ui.SetupHomePanel;
import fds.setup.ui.WelcomePanel;
import fds.setup.util.OSEnv;

import java.awt.Dimension;

public class Setup  
{
	public static void main(String[] args)
	{
		IntoWin intoWin=new IntoWin();
		Dimension screenSize = OSEnv.getScreenSize();
		// Centres the splash horizontally; for example, a 1920-wide screen and a 400-wide window
		// give x = (1920 - 400) / 2 = 760.
		int x = (screenSize.width - (intoWin.getWidth())) / 2;
		int y = (screenSize.height - (intoWin.getHeight())) / 2;
		//设置显示在屏幕正中间
		intoWin.setLocation(x, y);
		intoWin.setVisible(true);
		// The splash window is also a Runnable; its own thread drives it until isStop() turns
		// true.
		new Thread(intoWin).start();
		//等待启动画面结束
		while(!intoWin.isStop())
		{
			// Polls every 50 ms; an interruption is ignored and the loop just checks again.
			try { Thread.sleep(50); } catch(InterruptedException e){}
		}
		try
		{
			// Keeps the finished splash on screen for half a second more before it is disposed.
			Thread.sleep(500);
			intoWin.setVisible(false);
			intoWin.dispose();
		}
		catch(Exception e){}
		// The wizard is built on a separate thread, so main returns once that thread has started.
		new Thread()
		{
			public void run()
			{				
				//显示安装向导
    			Setup.showInstallGuide();
			}
		}.start();
	}
	
	/**
	 * 显示安装向导
	 */
	public static void showInstallGuide() {
		//显示安装向导
		GuideWin guide = new GuideWin();
		guide.setCloseState(GuideWin.SYSTEM_EXIT);
		Dimension screensize = OSEnv.getScreenSize();
		// The window's insets are added to its size before centring; for example, width 600 with
		// left and right insets of 8 gives 616.
		int guideWidth=guide.getWidth()+guide.getInsets().left+guide.getInsets().right;
		int guideHeight=guide.getHeight()+guide.getInsets().bottom+guide.getInsets().top;
		guide.setLocation((screensize.width - guideWidth)/ 2,(screensize.height - guideHeight) / 2);
		//欢迎
		guide.addStepPanel(new WelcomePanel());
		//许可协议
		guide.addStepPanel(new LicensePanel());
		//设置安装路径
		guide.addStepPanel(new SetupHomePanel());
		//安装虚拟机
		guide.addStepPanel(new InstallJrePanel());
		//安装产品包
		guide.addStepPanel(new InstallPrdPanel());
		//设置数据源
		guide.addStepPanel(new SetDataSourcePanel());
		//安装数据库
		guide.addStepPanel(new InstallDbcPanel());
		//安装完成
		guide.addStepPanel(new FinishPanel());
		// Index 0 is the first panel added, the welcome step; the order of the addStepPanel calls
		// is the order of the steps.
		guide.showStepPanel(0);
		guide.setVisible(true);
		guide.repaint();
		
	}


}
