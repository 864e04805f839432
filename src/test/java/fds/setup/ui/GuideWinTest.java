/*
 * Drives the setup wizard through its buttons as a user would. Each test opens the wizard the way
 * Setup does, waits for its window and switches the close action to DISPOSE so finishing does not
 * end the process. Clicks run on the event thread, and checks read step titles, button states and
 * dialog texts. currentTitle and waitForWindow are public so SetupTest can reuse them, and find
 * walks the whole component tree for visible matches.
 */
package fds.setup.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fds.setup.Setup;
import fds.setup.cfg.SetupDir;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * 安装向导：按Setup的组装方式打开向导，在界面上逐步操作
 */
public class GuideWinTest {
    private GuideWin guide;

    @Before
    public void showGuide() throws Exception {
        Setup.showInstallGuide();
        // The window may appear after showInstallGuide returns, so it is polled for.
        guide = waitForWindow(GuideWin.class);
        // Setup让[完成]退出进程，测试中只关闭窗口
        guide.setCloseState(GuideWin.DISPOSE);
    }

    @After
    public void closeGuide() throws Exception {
        SwingUtilities.invokeAndWait(() -> guide.dispose());
    }

    @Test
    public void stepsForwardAndBack() throws Exception {
        assertEquals("\u25A0 欢迎...", currentTitle(guide));
        click(guide.getBtnNextStep());
        assertEquals("■ 版权申明", currentTitle(guide));
        click(button("同意"));
        click(guide.getBtnNextStep());
        assertEquals("\u25A0 选择安装目录", currentTitle(guide));
        assertEquals("c:\\xinghe", find(guide, JTextField.class, null).getText());
        click(guide.getBtnLastStep());
        assertEquals("■ 版权申明", currentTitle(guide));
        click(guide.getBtnLastStep());
        assertEquals("\u25A0 欢迎...", currentTitle(guide));
        assertFalse(guide.getBtnLastStep().isEnabled());
    }

    @Test
    public void licenceGatesNextStep() throws Exception {
        click(guide.getBtnNextStep());
        assertTrue(find(guide, JTextArea.class, null).getText().startsWith("星河数码软件许可协议"));
        assertFalse(guide.getBtnNextStep().isEnabled());
        click(button("同意"));
        assertTrue(guide.getBtnNextStep().isEnabled());
        click(button("不同意"));
        assertFalse(guide.getBtnNextStep().isEnabled());
    }

    @Test
    public void emptyDirectoryIsRefused() throws Exception {
        click(guide.getBtnNextStep());
        click(button("同意"));
        click(guide.getBtnNextStep());
        // A single space counts as no directory.
        SwingUtilities.invokeAndWait(() -> find(guide, JTextField.class, null).setText(" "));
        // invokeLater is used because the click opens a modal dialog and does not return until it
        // closes; invokeAndWait would block this thread before the dialog could be found.
        SwingUtilities.invokeLater(() -> guide.getBtnNextStep().doClick());
        JDialog dialog = waitForWindow(JDialog.class);
        assertEquals("请指定软件安装目录", find(dialog, JOptionPane.class, null).getMessage());
        SwingUtilities.invokeAndWait(() -> dialog.dispose());
        assertEquals("\u25A0 选择安装目录", currentTitle(guide));
    }

    @Test
    public void cancelAsksBeforeClosing() throws Exception {
        SwingUtilities.invokeLater(() -> guide.getBtnCancel().doClick());
        JDialog dialog = waitForWindow(JDialog.class);
        JOptionPane pane = find(dialog, JOptionPane.class, null);
        assertEquals("您是否真的要退出安装？", pane.getMessage());
        // Setting the value closes the confirmation dialog as if OK were pressed.
        SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.OK_OPTION));
        // Polls up to 100 times at 50 ms, about 5 seconds, for the wizard to close.
        for (int i = 0; i < 100 && guide.isDisplayable(); i++) {
            Thread.sleep(50);
        }
        assertFalse(guide.isDisplayable());
    }

    @Test
    public void finishStepEndsTheWizard() throws Exception {
        // Set before the panel's start reads it when the step is shown.
        SetupDir.getInstance().setSetupDirPath("/opt/xinghe");
        SwingUtilities.invokeAndWait(() -> guide.dispose());
        // A bare GuideWin holding only the finish step, built without the setCloseState call from
        // showGuide.
        guide = new GuideWin();
        guide.addStepPanel(new FinishPanel());
        guide.showStepPanel(0);
        guide.setVisible(true);
        assertFalse(guide.getBtnLastStep().isEnabled());
        assertEquals("完成", guide.getBtnNextStep().getText());
        boolean dirShown = false;
        for (Component c : all(guide)) {
            // The expected text ends with a slash that is absent from the path set above.
            dirShown |= c instanceof JLabel && "安装目录：/opt/xinghe/".equals(((JLabel) c).getText());
        }
        assertTrue(dirShown);
        click(guide.getBtnNextStep());
        assertFalse(guide.isDisplayable());
    }

    /** 当前显示的步骤标题 */
    public static String currentTitle(GuideWin guide) throws Exception {
        // A one-element array carries the title out of the lambda; if several step panels were
        // visible, the last one found would win.
        final String[] title = new String[1];
        SwingUtilities.invokeAndWait(() -> {
            for (Component c : all(guide)) {
                if (c instanceof StepPanel && c.isVisible()) {
                    title[0] = ((StepPanel) c).getTitle();
                }
            }
        });
        return title[0];
    }

    private AbstractButton button(String text) {
        return find(guide, AbstractButton.class, text);
    }

    private static void click(AbstractButton b) throws Exception {
        SwingUtilities.invokeAndWait(() -> b.doClick());
    }

    /** 等待某类窗口显示 */
    public static <T extends Window> T waitForWindow(Class<T> type) throws InterruptedException {
        // Up to 100 rounds of 50 ms, about 5 seconds, before failing.
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()) {
                    return type.cast(w);
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** 按类型（及按钮文字）查找显示中的组件 */
    private static <T extends Component> T find(Container root, Class<T> type, String text) {
        for (Component c : all(root)) {
            // Text is compared only when given, and then the component is cast to AbstractButton.
            if (type.isInstance(c) && c.isShowing()
                    && (text == null || text.equals(((AbstractButton) c).getText()))) {
                return type.cast(c);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " " + text);
    }

    /**
     * Depth-first, each component before its children, so find returns the first match in that
     * order.
     */
    private static java.util.List<Component> all(Container root) {
        java.util.List<Component> list = new java.util.ArrayList<Component>();
        for (Component c : root.getComponents()) {
            list.add(c);
            if (c instanceof Container) {
                list.addAll(all((Container) c));
            }
        }
        return list;
    }
}
