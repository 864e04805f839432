/*
 * Shows the licence text and gates the wizard's Next button on the user choosing to agree. The
 * text is loaded once when the panel is built. Two radio buttons in one ButtonGroup start on the
 * disagree choice, so Next starts disabled. Both start() and actionPerformed() set Next from the
 * agree button's state: start() on entering the step, actionPerformed() on every click.
 */
package fds.setup.ui;

import fds.setup.util.GetLicence;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Registered as the action listener of both radio buttons, so every click reaches
 * actionPerformed().
 */
public class LicensePanel extends StepPanel implements ActionListener
{

    private JPanel jPanelEnd = null;

    private JPanel jPanelTop = null;

    private JRadioButton RBAgree = null; // 同意

    private JRadioButton RBNoAgree = null; // 不同意

    private JScrollPane jScrollPane = null;

    private JTextArea TALicense = null;

    /**
     * Groups the two choices so that selecting one deselects the other, which keeps the agree
     * state a single boolean.
     */
    private ButtonGroup bg = null;

    /**
     * This is the default constructor
     */
    public LicensePanel()
    {
        super();
        initialize();
    }

    /**
     * 得到步骤的标题串
     * 
     * @return String 步骤标题串
     */
    public String getTitle()
    {
        return "■ 版权申明";
    }

    /**
     * 得到步骤的图片
     * 
     * @return String 步骤图标
     */
    public String getImagePath()
    {
        return "";
    }

    /**
     * 回到上一步
     * 
     * @throws Exception
     * @return boolean
     */
    public boolean doLastStep() throws Exception
    {
        return true;
    }

    /**
     * 下一步
     * 
     * @throws Exception
     * @return boolean
     */
    public boolean doNextStep() throws Exception
    {

        return true;
    }

    /**
     * Runs on each entry into the step. Next follows the current choice, so an agreement made
     * earlier survives leaving and returning; Back is always enabled.
     */
    public void start()
    {
        if (getRBAgree().isSelected())
        {
            setGuideButnState(BTN_NEXTSTEP, true);
        }
        else
        {
            setGuideButnState(BTN_NEXTSTEP, false);
        }
        setGuideButnState(BTN_LASTSTEP, true);
    }

    public String getName()
    {
        return "License panel";
    }

    /**
     * 描述：初始化该类
     */
    private void initialize()
    {
        this.setLayout(new BorderLayout());
        this.setSize(505, 348);
        this.add(getJPanelTop(), BorderLayout.NORTH);
        this.add(getJPanelEnd(), BorderLayout.SOUTH);

        // The buttons join the group after getJPanelEnd() has created them; because the getters
        // are lazy, the order does not matter.
        getButtonGroup().add(getRBAgree());
        getButtonGroup().add(getRBNoAgree());
        this.add(getJScrollPane(), BorderLayout.CENTER);
        // The licence text is loaded once, at construction, from GetLicence.loadLicenseText().
        // Later entries into the step reuse the same text.
        setLicenseText();
    }

    /**
     * 描述：设置授权协议内容
     */
    private void setLicenseText()
    {
        String license = GetLicence.loadLicenseText();
        getTALicense().setText(license);
    }

    /**
     * 描述： This method initializes jPanelEnd
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanelEnd()
    {
        if (jPanelEnd == null)
        {
            FlowLayout flowLayout = new FlowLayout();
            jPanelEnd = new JPanel();
            jPanelEnd.setLayout(flowLayout);
            jPanelEnd.setBackground(new Color(0xffffff));
            jPanelEnd.setPreferredSize(new Dimension(10, 40));
            // A horizontal gap of 100 spreads the two radio buttons apart across the bottom strip.
            flowLayout.setHgap(100);
            jPanelEnd.add(getRBAgree(), null);
            jPanelEnd.add(getRBNoAgree(), null);
        }
        return jPanelEnd;
    }

    /**
     * 描述：This method initializes jPanelTop 空白面板
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanelTop()
    {
        // An empty transparent strip 70 pixels high that leaves space above the licence text.
        if (jPanelTop == null)
        {
            FlowLayout flowLayout = new FlowLayout();
            jPanelTop = new JPanel();
            jPanelTop.setLayout(flowLayout);
            jPanelTop.setPreferredSize(new Dimension(25, 70));
            jPanelTop.setOpaque(false);
            flowLayout.setHgap(10);
        }
        return jPanelTop;
    }

    /**
     * 描述：This method initializes RBAgree
     * 
     * @return javax.swing.JRadioButton
     */
    private JRadioButton getRBAgree()
    {
        if (RBAgree == null)
        {
            RBAgree = new JRadioButton();
            RBAgree.setText("同意");
            RBAgree.setOpaque(false);
            RBAgree.addActionListener(this);

        }
        return RBAgree;
    }

    /**
     * This method initializes RBNoAgree
     * 
     * @return javax.swing.JRadioButton
     */
    private JRadioButton getRBNoAgree()
    {
        if (RBNoAgree == null)
        {
            RBNoAgree = new JRadioButton();
            RBNoAgree.setText("不同意");
            RBNoAgree.setOpaque(false);
            // Disagree is selected by default, so a user who has not chosen cannot move on.
            RBNoAgree.setSelected(true);
            RBNoAgree.addActionListener(this);
        }
        return RBNoAgree;
    }

    /**
     * This method initializes jScrollPane
     * 
     * @return javax.swing.JScrollPane
     */
    private JScrollPane getJScrollPane()
    {
        if (jScrollPane == null)
        {
            jScrollPane = new JScrollPane();
            jScrollPane.setViewportView(getTALicense());
        }
        return jScrollPane;
    }

    /**
     * This method initializes TALicense
     * 
     * @return javax.swing.JTextArea
     */
    private JTextArea getTALicense()
    {
        if (TALicense == null)
        {
            TALicense = new JTextArea();
            TALicense.setMargin(new Insets(10, 10, 10, 10));
            // Read-only, so the shown licence text cannot be edited.
            TALicense.setEditable(false);
        }
        return TALicense;
    }

    private ButtonGroup getButtonGroup()
    {
        if (bg == null)
        {
            bg = new ButtonGroup();
        }
        return bg;
    }

    /**
     * Runs for clicks on either button and applies the same rule as start(): Next is enabled only
     * while agree is selected.
     */
    public void actionPerformed(ActionEvent e)
    {
        if (getRBAgree().isSelected())
        {
            setGuideButnState(BTN_NEXTSTEP, true);
        }
        else
        {
            setGuideButnState(BTN_NEXTSTEP, false);
        }
    }
}
