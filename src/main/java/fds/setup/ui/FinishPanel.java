/*
 * Last step of the setup wizard: it shows a red completion message, the install directory and a
 * note to press finish. The constructor builds a fixed-position label layout once. start(), whose
 * effects the wizard test sees after showStepPanel, disables the back button and renames the next
 * button to 完成. It also fills the directory label from the shared SetupDir instance, so the path
 * chosen in an earlier step appears.
 */
package fds.setup.ui;

import fds.setup.cfg.SetupDir;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 安装完成面板
 */
public class FinishPanel extends StepPanel
{

    private JPanel jPanelTop = null;

    /**
     * Created inside getJPanelTop, which the constructor runs through initialize, so it exists
     * before start uses it.
     */
    private JLabel lblSetupDir = null;

    /**
     * This is the default constructor
     */
    public FinishPanel()
    {
        super();
        initialize();
    }

    /**
     * 返回面板标题
     */
    public String getTitle()
    {
        return "\u25A0 安装完成";
    }

    /**
     * 返回图片
     */
    public String getImagePath()
    {
        return "";
    }

    /**
     * 重写上一步事件
     */
    public boolean doLastStep() throws Exception
    {
        return true;
    }

    /**
     * 重写下一步事件，点[完成]结束安装向导
     */
    public boolean doNextStep() throws Exception
    {
        return true;
    }

    public String getName()
    {
        return "Finish panel";
    }

    public void start()
    {
        setGuideButnState(BTN_LASTSTEP, false);
        setGuideButnState(BTN_NEXTSTEP, true);
        setGuideButnText(BTN_NEXTSTEP, "完成");
        // Read on each start, not at construction, so it shows the directory that is current when
        // the step appears.
        lblSetupDir.setText("安装目录：" + SetupDir.getInstance().getSetupDirPath());
    }

    /**
     * This method initializes this
     * 
     * @return void
     */
    private void initialize()
    {
        this.setLayout(new BorderLayout());
        this.setSize(458, 348);
        this.add(getJPanelTop(), BorderLayout.CENTER);
    }

    /**
     * This method initializes jPanelTop
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanelTop()
    {
        if (jPanelTop == null)
        {
            int x = 40;
            // Absolute positions: each 30-pixel-high label sits 40 below the last, at y 110, 150
            // and 190.
            int y = 110;
            JLabel lblFinish = new JLabel();
            lblFinish.setBounds(new java.awt.Rectangle(x, y, 380, 30));
            lblFinish.setText("系统已安装完成！");
            // 240 << 16 is 0xF00000, which Color reads as red 240, green 0, blue 0.
            lblFinish.setForeground(new Color(240 << 16));
            Font font = new Font("宋体", Font.PLAIN, 14);
            y += 40;
            lblSetupDir = new JLabel();
            lblSetupDir.setBounds(new java.awt.Rectangle(x, y, 380, 30));
            lblSetupDir.setFont(font);
            y += 40;
            JLabel lblNote = new JLabel();
            lblNote.setBounds(new java.awt.Rectangle(x, y, 380, 30));
            lblNote.setText("请点[完成]退出安装程序。");
            lblNote.setFont(font);
            jPanelTop = new JPanel();
            // With a null layout, the setBounds rectangles are the actual label positions.
            jPanelTop.setLayout(null);
            jPanelTop.setOpaque(false);
            jPanelTop.add(lblFinish);
            jPanelTop.add(lblSetupDir);
            jPanelTop.add(lblNote);
        }
        return jPanelTop;
    }

}
