/*
 * Wizard step that asks for the installation directory and, when the user moves forward, makes
 * sure that directory exists and records it. start() fills the path field with c:\ plus a
 * subdirectory name read from SetupIni. The folder button lets the user pick a parent directory,
 * and the same name is appended to it. A double-click on the field opens a popup just below it.
 * doNextStep() checks the trimmed text, offers to create a missing directory, then passes the path
 * to SetupControl and the SetupDir singleton. The subDir field is the shared state between these
 * paths: start() sets it and the chooser handler reads it.
 */
package fds.setup.ui;

import fds.setup.cfg.SetupDir;
import fds.setup.cfg.SetupIni;
import fds.setup.util.SetupControl;
import fds.setup.util.UtilFile;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.plaf.metal.MetalIconFactory;

public class SetupHomePanel extends StepPanel implements ActionListener
{
    
    //处理鼠标事件
    private class MouseHandle extends MouseAdapter
    {
        /**
         * Reacts only to a double-click on the path field; the popup is anchored at x 0 and at the
         * field's height, so it opens directly under the field.
         */
        public void mouseClicked(MouseEvent e)
        {
            int count = e.getClickCount();
            Object source = e.getSource();
            if (source.equals(getTxtHomeLocator()) && count == 2)
            {
                int y = getTxtHomeLocator().getHeight();
                getPopupMenu().show(getTxtHomeLocator(), 0, y);
            }
        }
    }
    
    /**
     * A single handler instance, registered on the path field when that field is first created.
     */
    private MouseHandle mouseHandle = new MouseHandle();
    
    private JPanel jPanel = null;
    
    private JPanel jPanel1 = null;
    
    private JTextField TxtHomeLocator = null;
    
    private JButton BtnFileChooser = null;
    
    private JFileChooser m_fileChooser = null;
    
    private JPopupMenu m_popupMenu = null;
    
    private JLabel lblSetupDir = null;
    
    private JLabel lblNote = null;
    
    private JTextField txtSetupDir = null;
    
    private JButton BtnOpenFile = null;
    
    /**
     * Subdirectory name appended to each suggested path; it stays empty until start() reads it, so
     * the field built in the constructor first shows just c:\.
     */
    private String subDir = "";
    
    private JLabel lblNote_3 = null;
    
    /**
     * This is the default constructor
     */
    public SetupHomePanel()
    {
        super();
        initialize();
    }
    
    /**
     * 返回面板标题
     */
    public String getTitle()
    {
        return "\u25A0 选择安装目录";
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
     * 重写下一步事件
     */
    public boolean doNextStep() throws Exception
    {
        // Trimmed so that a field holding only spaces counts as empty and is rejected below.
        String strDirHome = getTxtHomeLocator().getText().trim();
        if (strDirHome.length() == 0)
        {
            // Empty input ends the step with an exception rather than a false return.
            throw new Exception("请指定软件安装目录");
        }
        File f = new File(strDirHome);
        // A missing directory needs the user's OK; any other answer returns false, so nothing is
        // created or saved.
        if (!f.exists())
        {
            if (JOptionPane.showConfirmDialog(this,
                "目录" + strDirHome + "不存在，是否创建？", "提示",
                JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) { return false; }
            // A false result from createDirFile becomes an exception, so the saving steps below
            // run only once the directory exists.
            boolean success = UtilFile.createDirFile(f);
            if (!success) { throw new Exception("创建目录失败"); }
        }
        //保存定制目录信息文件
        SetupControl.saveSetupDirMess(strDirHome);
        //记录目标安装目录
        SetupDir.getInstance().setSetupDirPath(strDirHome);
        return true;
    }
    
    public void start()
    {
        // Back and next are both enabled and next is relabelled as the start-install action; these
        // calls go through getParentGuide(), so the guide must already be set.
        setGuideButnState(BTN_LASTSTEP, true);
        setGuideButnState(BTN_NEXTSTEP, true);
        setGuideButnText(BTN_NEXTSTEP, "开始安装");
        SetupIni setupIni = new SetupIni();
        // A blank default from SetupIni falls back to a fixed name; for example, a default of "
        // app " is trimmed to app and the field shows c:\app.
        subDir = setupIni.getDefaultDirectory().trim();
        if (subDir.equals("")) subDir = "xinghe";
        getTxtHomeLocator().setText("c:\\" + subDir);
    }
    
    public String getName()
    {
        return "Locate NCHome panel";
    }
    
    /**
     * This method initializes this
     * 
     * @return void
     */
    private void initialize()
    {
        // BorderLayout replaces the null layout set by StepPanel, so the single content panel
        // fills the centre.
        this.setLayout(new BorderLayout());
        this.setSize(458, 334);
        this.add(getJPanel(), java.awt.BorderLayout.CENTER);
    }
    
    /**
     * This method initializes jPanel
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel()
    {
        if (jPanel == null)
        {
            // Rows are placed by hand on a null-layout panel, 30 pixels apart from y 90: the
            // location label at 90, the tips heading at 120 and the four tips at 150 to 240,
            // indented by 30.
            int x = 10;
            int y = 90;
            lblSetupDir = new JLabel();
            lblSetupDir.setBounds(new java.awt.Rectangle(x, y, 80, 30));
            lblSetupDir.setText("安装位置：");
            Font font = new Font("宋体", Font.PLAIN, 14);
            y += 30;
            lblNote = new JLabel();
            lblNote.setBounds(new java.awt.Rectangle(x, y, 380, 30));
            lblNote.setText("操作提示：");
            y += 30;
            JLabel lblNote_1 = new JLabel();
            lblNote_1.setBounds(new java.awt.Rectangle(x + 30, y, 380, 30));
            lblNote_1.setText("1、建议不要将系统安装在操作系统所在的盘符下。");
            lblNote_1.setFont(font);
            y += 30;
            JLabel lblNote_2 = new JLabel();
            lblNote_2.setBounds(new java.awt.Rectangle(x + 30, y, 380, 30));
            lblNote_2.setText("2、请确保所指定的安装盘至少有100M空闲空间。");
            lblNote_2.setFont(font);
            y += 30;
            lblNote_3 = new JLabel();
            lblNote_3.setBounds(new java.awt.Rectangle(x + 30, y, 380, 30));
            lblNote_3.setText("3、指定文件夹不存在，系统将自动创建。");
            lblNote_3.setFont(font);
            y += 30;
            JLabel lblNote_4 = new JLabel();
            lblNote_4.setBounds(new java.awt.Rectangle(x + 30, y, 380, 30));
            lblNote_4.setText("4、安装完毕系统会自动在桌面创建系统图标。");
            lblNote_4.setFont(font);
            jPanel = new JPanel();
            jPanel.setLayout(null);
            jPanel.setOpaque(false);
            jPanel.setPreferredSize(new java.awt.Dimension(10, 300));
            jPanel.add(getJPanel1(), null);
            jPanel.add(lblSetupDir);
            jPanel.add(lblNote);
            jPanel.add(lblNote_2);
            jPanel.add(lblNote_1);
            jPanel.add(lblNote_3);
            jPanel.add(lblNote_4);
        }
        return jPanel;
    }
    
    /**
     * This method initializes jPanel1
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel1()
    {
        if (jPanel1 == null)
        {
            jPanel1 = new JPanel();
            jPanel1.setLayout(new BorderLayout());
            // Absolute bounds put the field and button on the same row (y 90) as the location
            // label, to its right.
            jPanel1.setBounds(86, 90, 290, 30);
            jPanel1.setOpaque(false);
            jPanel1.setPreferredSize(new java.awt.Dimension(290, 30));
            // The text field takes the remaining width and the folder button keeps its preferred
            // width on the east side.
            jPanel1.add(getTxtHomeLocator(), java.awt.BorderLayout.CENTER);
            jPanel1.add(getBtnFileChooser(), java.awt.BorderLayout.EAST);
        }
        return jPanel1;
    }
    
    /**
     * This method initializes TxtHomeLocator
     * 
     * @return javax.swing.JTextField
     */
    private JTextField getTxtHomeLocator()
    {
        if (TxtHomeLocator == null)
        {
            TxtHomeLocator = new JTextField();
            // Uses subDir as it stands at creation time; start() overwrites this text later.
            TxtHomeLocator.setText("c:\\" + subDir);
            TxtHomeLocator.addMouseListener(mouseHandle);
        }
        return TxtHomeLocator;
    }
    
    /**
     * This method initializes BtnFileChooser
     * 
     * @return javax.swing.JButton
     */
    private JButton getBtnFileChooser()
    {
        if (BtnFileChooser == null)
        {
            BtnFileChooser = new JButton();
            BtnFileChooser.setText("");
            BtnFileChooser.setMargin(new java.awt.Insets(1, 1, 1, 1));
            BtnFileChooser.setFocusPainted(false);
            BtnFileChooser.setIcon(MetalIconFactory.getTreeFolderIcon());
            // This panel is the listener for both folder buttons; actionPerformed tells them apart
            // by event source.
            BtnFileChooser.addActionListener(this);
        }
        return BtnFileChooser;
    }
    
    public JFileChooser getFileChooser()
    {
        if (m_fileChooser == null)
        {
            // Created once and shared by both buttons; directories-only mode makes
            // getSelectedFile() return a folder.
            m_fileChooser = new JFileChooser();
            m_fileChooser.setDialogTitle("选择安装目录");
            m_fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        }
        return m_fileChooser;
    }
    
    public void actionPerformed(ActionEvent e)
    {
        Object obj = e.getSource();
        if (obj.equals(getBtnFileChooser()))
        {
            // Only an approved choice changes the field; cancelling leaves the current text
            // untouched.
            int returnVal = getFileChooser().showOpenDialog(this);
            if (returnVal == JFileChooser.APPROVE_OPTION)
            {
                String strDirHome = getFileChooser().getSelectedFile().getPath();
                // Avoids a doubled separator: choosing D:\ gives D:\ plus subDir, while D:\apps
                // gives D:\apps\ plus subDir.
                if (strDirHome.endsWith("\\"))
                {
                    strDirHome += subDir;
                } else
                {
                    strDirHome += "\\" + subDir;
                }
                getTxtHomeLocator().setText(strDirHome);
            }
        } else if (obj.equals(getBtnOpenFile()))
        {
            // This button writes the chosen path into its own text field unchanged, without
            // appending subDir.
            int returnVal = getFileChooser().showOpenDialog(this);
            if (returnVal == JFileChooser.APPROVE_OPTION)
            {
                getTxtSetupDir().setText(getFileChooser().getSelectedFile().getPath());
            }
        }
    }
    
    private JPopupMenu getPopupMenu()
    {
        if (m_popupMenu == null)
        {
            m_popupMenu = new JPopupMenu();
            m_popupMenu.setBorder(BorderFactory.createLineBorder(Color.black));
            m_popupMenu.setLayout(new BorderLayout());
            // m_popupMenu is already assigned at this point, so the nested getPopupMenu() calls
            // return it instead of recursing; the width is the path field's width at the moment
            // the popup is first built.
            int height = getPopupMenu().getPreferredSize().height;
            int width = getTxtHomeLocator().getWidth();
            getPopupMenu().setPreferredSize(new Dimension(width, height));
        }
        return m_popupMenu;
    }
    
    /**
     * This method initializes txtSetupDir
     * 
     * @return javax.swing.JTextField
     */
    private JTextField getTxtSetupDir()
    {
        if (txtSetupDir == null)
        {
            txtSetupDir = new JTextField();
            txtSetupDir.setBounds(new java.awt.Rectangle(125, 180, 240, 30));
        }
        return txtSetupDir;
    }
    
    /**
     * This method initializes BtnOpenFile
     * 
     * @return javax.swing.JButton
     */
    private JButton getBtnOpenFile()
    {
        if (BtnOpenFile == null)
        {
            BtnOpenFile = new JButton();
            BtnOpenFile.setBounds(new java.awt.Rectangle(360, 180, 30, 30));
            BtnOpenFile.setText("");
            BtnOpenFile.setMargin(new java.awt.Insets(1, 1, 1, 1));
            BtnOpenFile.setFocusPainted(false);
            BtnOpenFile.setIcon(MetalIconFactory.getTreeFolderIcon());
            BtnOpenFile.addActionListener(this);
        }
        return BtnOpenFile;
    }
    
}
