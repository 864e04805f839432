/*
 * First wizard page: a greeting with a numbered list of offered services, built only from labels
 * laid out by hand in a null-layout panel. Its start() disables the back button and enables next.
 * Both navigation handlers always return true, so the page adds no checks of its own before moving
 * on. getImagePath gives a classpath-style image path.
 */
package fds.setup.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 定义欢迎面板
 */
public class WelcomePanel extends StepPanel
{
    
    Image bgImg = null;
    private JPanel jPanelTop = null;
    
    private JPanel jPanelEnd = null;
    
    /**
     * This is the default constructor
     */
    public WelcomePanel()
    {
        super();
        initialize();
    }
    
    /**
     * 返回欢迎面板的标题
     */
    public String getTitle()
    {
        // Prefixed with a filled square character (U+25A0), like the title of the directory panel.
        return "\u25A0 欢迎...";
    }
    
    /**
     * 返回图片
     */
    public String getImagePath()
    {
        return "/images/fdsoft.gif";
    }
    
    /**
     * 重写上一步事件
     */
    public boolean doLastStep() throws Exception
    {
        return true;
    }
    
    /**
     * 重写下一步事件
     */
    public boolean doNextStep() throws Exception
    {
        return true;
    }
    
    public String getName()
    {
        return "welcome panel";
    }
    
    public void start()
    {
        // Back is disabled on this page; like every setGuideButn call, this requires the parent
        // guide to be set before start() runs.
        setGuideButnState(BTN_LASTSTEP, false);
        setGuideButnState(BTN_NEXTSTEP, true);
        repaint();
    }
    
    /**
     * This method initializes this
     * 
     * @return void
     */
    private void initialize()
    {
        // BorderLayout and a 458x348 size override StepPanel's null layout and 300x200 default;
        // the label panel fills the centre.
        this.setLayout(new BorderLayout());
        this.setSize(458, 348);
        this.add(getJPanelTop(), java.awt.BorderLayout.CENTER);
        repaint();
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
            // Labels are stacked 30 pixels apart from y 80: the greeting at 80, the intro at 110,
            // items 1 to 6 at 140 to 290 indented by 30, and the trailing ellipsis at 320 indented
            // by 60.
            int x = 40;
            int y = 80;
            JLabel lblWelcome = new JLabel();
            lblWelcome.setBounds(new java.awt.Rectangle(x, y, 280, 30));
            lblWelcome.setText("欢迎使用星河数码系列软件...");
            lblWelcome.setForeground(new Color(240 << 16));
            // Only the intro and the list items get this 12-point font; the greeting keeps the
            // label's default font.
            Font font = new Font("宋体", Font.PLAIN, 12);
            y += 30;
            JLabel lblIntro = new JLabel();
            lblIntro.setBounds(new java.awt.Rectangle(x, y, 380, 30));
            lblIntro.setText("星河数码公司专业提供以下产品和服务：");
            lblIntro.setFont(font);
            y += 30;
            JLabel lblNote_1 = new JLabel();
            lblNote_1.setBounds(new java.awt.Rectangle(x + 30, y, 380, 30));
            lblNote_1.setText("1、协同办公系统");
            lblNote_1.setFont(font);
            y += 30;
            JLabel lblNote_2 = new JLabel();
            lblNote_2.setBounds(new java.awt.Rectangle(x + 30, y, 380, 30));
            lblNote_2.setText("2、行政审批系统");
            lblNote_2.setFont(font);
            y += 30;
            JLabel lblNote_3 = new JLabel();
            lblNote_3.setBounds(new java.awt.Rectangle(x + 30, y, 380, 30));
            lblNote_3.setText("3、资产管理系统");
            lblNote_3.setFont(font);
            y += 30;
            JLabel lblNote_4 = new JLabel();
            lblNote_4.setBounds(new java.awt.Rectangle(x + 30, y, 380, 30));
            lblNote_4.setText("4、企业网站与门户建设");
            lblNote_4.setFont(font);
            y += 30;
            JLabel lblNote_5 = new JLabel();
            lblNote_5.setBounds(new java.awt.Rectangle(x + 30, y, 380, 30));
            lblNote_5.setText("5、信息系统集成与软件定制开发");
            lblNote_5.setFont(font);
            y += 30;
            JLabel lblNote_6 = new JLabel();
            lblNote_6.setBounds(new java.awt.Rectangle(x + 30, y, 380, 30));
            lblNote_6.setText("6、信息化建设咨询");
            lblNote_6.setFont(font);
            y += 30;
            JLabel lblNote_7 = new JLabel();
            lblNote_7.setBounds(new java.awt.Rectangle(x + 60, y, 380, 30));
            lblNote_7.setText("......");
            lblNote_7.setFont(font);
            jPanelTop = new JPanel();
            // With a null layout each label appears only where its bounds place it, so the order
            // of the add calls below does not affect position.
            jPanelTop.setLayout(null);
            jPanelTop.setOpaque(false);
            jPanelTop.setPreferredSize(new java.awt.Dimension(10, 300));
            jPanelTop.add(lblWelcome);
            jPanelTop.add(lblNote_1);
            jPanelTop.add(lblNote_2);
            jPanelTop.add(lblIntro);
            jPanelTop.add(lblNote_3);
            jPanelTop.add(lblNote_4);
            jPanelTop.add(lblNote_5);
            jPanelTop.add(lblNote_6);
            jPanelTop.add(lblNote_7);
        }
        return jPanelTop;
    }
    
    protected void paintComponent(Graphics g)
    {
        // Delegates to StepPanel, which draws its background image only when one is set.
        super.paintComponent(g);
    }
    
}
