package fds.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import fds.setup.ui.GuideWin;
import fds.setup.ui.GuideWinTest;
import fds.setup.ui.IntoWin;
import fds.setup.ui.StepPanel;

import java.awt.Component;
import java.awt.Window;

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
        IntoWin splash;
        while ((splash = showing(IntoWin.class)) == null) {
            Thread.sleep(20);
        }
        start.join();
        assertFalse(splash.isDisplayable());
        GuideWin guide;
        while ((guide = showing(GuideWin.class)) == null) {
            Thread.sleep(50);
        }
        final GuideWin shown = guide;
        final String[] title = new String[1];
        SwingUtilities.invokeAndWait(() -> {
            for (Component c : GuideWinTest.all(shown)) {
                if (c instanceof StepPanel && c.isVisible()) {
                    title[0] = ((StepPanel) c).getTitle();
                }
            }
        });
        assertEquals("\u25A0 欢迎...", title[0]);
        // Setup让[完成]退出进程，测试中不逐步操作，只关闭窗口
        SwingUtilities.invokeAndWait(() -> shown.dispose());
    }

    private static <T extends Window> T showing(Class<T> type) {
        for (Window w : Window.getWindows()) {
            if (type.isInstance(w) && w.isShowing()) {
                return type.cast(w);
            }
        }
        return null;
    }
}
