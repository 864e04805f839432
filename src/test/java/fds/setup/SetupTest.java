/*
 * Runs Setup.main on its own thread and checks the startup sequence: the splash window appears and
 * is gone once main returns, and the wizard then shows its welcome step.
 */
package fds.setup;

import static fds.setup.ui.GuideWinTest.currentTitle;
import static fds.setup.ui.GuideWinTest.waitForWindow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import fds.setup.ui.GuideWin;
import fds.setup.ui.IntoWin;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * 启动：Setup.main先显示启动画面，画面结束后显示安装向导
 */
public class SetupTest {

    @Test(timeout = 10000)
    public void mainShowsSplashThenWizard() throws Exception {
        Thread start = new Thread(() -> Setup.main(new String[0]));
        start.start();
        IntoWin splash = waitForWindow(IntoWin.class);
        // Waits for main to return; the splash must already be disposed by then.
        start.join();
        assertFalse(splash.isDisplayable());
        GuideWin guide = waitForWindow(GuideWin.class);
        assertEquals("\u25A0 欢迎...", currentTitle(guide));
        // Setup让[完成]退出进程，测试中不逐步操作，只关闭窗口
        SwingUtilities.invokeAndWait(() -> guide.dispose());
    }
}
