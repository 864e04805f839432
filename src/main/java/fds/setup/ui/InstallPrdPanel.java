/*
 * Runs the wizard step that installs the product files, using the same two-thread pattern as the
 * JRE step. start() calls doNextStep(), which starts InstallRunnable to run InstallPrdWork and
 * MonitorRunnable to poll the InstallPrdWorkval counters every 50 ms. Each poll drives two bars: a
 * product bar that shows which product is being installed and a file bar that shows extraction
 * within it. The threads coordinate through the errorStop and hasInstallFinished fields. After a
 * failure, the monitor resets the counters and enables both Back and Next.
 */
package fds.setup.ui;

import fds.setup.cfg.InstallPrdWork;
import fds.setup.cfg.InstallPrdWorkval;
import fds.setup.cfg.ProductIni;
import fds.setup.util.CommonTools;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class InstallPrdPanel extends StepPanel
{

    /**
     * Set by InstallRunnable on failure to stop the monitor loop; the monitor clears it again
     * after handling the failure.
     */
    private boolean errorStop = false; // 异常停止

    /**
     * True only after install() completes without throwing; doNextStep() checks it to decide
     * between leaving the step and starting an install.
     */
    private boolean hasInstallFinished = false; // 是否已经完成

    private JPanel ProgressPanel = null;

    private JProgressBar PBProduct = null;

    private JLabel LblProduct = null;

    private JProgressBar PBFile = null;

    private JLabel LblFile = null;

    private Color pbFGColor = new Color(0xff890f); // 前景色

    private Color pbBGColor = Color.white; // 背景色

    private Color pbBorderColor = Color.black; // 边框色

    // 执行安装的线程
    private class InstallRunnable implements Runnable
    {

        public void run()
        {
            try
            {
                errorStop = false;
                InstallPrdWork prdWork = new InstallPrdWork(
                        InstallPrdPanel.this);
                // Blocks until every product is installed; the monitor learns of progress only
                // through InstallPrdWorkval.
                prdWork.install();
                hasInstallFinished = true;
            }
            catch (Exception e)
            {
                e.printStackTrace();
                errorStop = true;
                // Unlike the JRE step, the dialog shows the exception's own message.
                showErrorMsg(e.getMessage());
            }
        }

        private void showErrorMsg(String msg)
        {
            CommonTools.showMessageDialog(InstallPrdPanel.this, msg, "异常",
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    // 快速刷新界面的线程
    private class MonitorRunnable implements Runnable
    {

        public void run()
        {
            // The loop ends as soon as either flag is set; an interrupt is only logged and the
            // polling continues.
            while (!hasInstallFinished && !errorStop)
            {
                try
                {
                    Thread.sleep(50);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
                refreshInstallProgressUI();
            }

            if (hasInstallFinished && !errorStop)
            {
                // 安装完成 已经
                getPBFile().setValue(getPBFile().getMaximum());
                // Both bars are forced to full because the last poll may have seen an index short
                // of the count.
                getPBProduct().setValue(getPBProduct().getMaximum());
                setGuideButnState(BTN_NEXTSTEP, true);
                setGuideButnText(BTN_NEXTSTEP, "下一步");
                setIsOK(true);
                LblFile.setText("系统程序文件安装完毕，请点[下一步]安装数据！");
                LblFile.setForeground(new Color(0xf0));
            }
            else
            {
                // After a failure, the counters are reset and the display redrawn; both buttons
                // are enabled so the user can go back or press Next, which re-runs doNextStep()
                // and starts a new pair of threads.
                setIsOK(false);
                InstallPrdWorkval.reset();
                refreshInstallProgressUI();
                errorStop = false;
                setGuideButnState(BTN_LASTSTEP, true);
                setGuideButnState(BTN_NEXTSTEP, true);
            }

        }
    }

    // 刷新安装进行UI的动作
    private void refreshInstallProgressUI()
    {
        int currFileIndex = 0;
        int currProductIndex = 0;

        int fileCount = 0;

        String fileName = null;

        ProductIni currProduct = null;

        int productCount = 0;

        // All six values are copied while holding the InstallPrdWorkval class lock, so the drawing
        // below works on one snapshot.
        synchronized (InstallPrdWorkval.class)
        {
            currFileIndex = InstallPrdWorkval.getCurrFileIndex();
            currProduct = InstallPrdWorkval.getCurrProduct();
            currProductIndex = InstallPrdWorkval.getCurrProductIndex();

            fileCount = InstallPrdWorkval.getFileCount();
            fileName = InstallPrdWorkval.getFileName();
            productCount = InstallPrdWorkval.getProductCount();
        }

        int pbFileMax = getPBFile().getMaximum();
        int fileProgressValue = 0; // 进度条当前值
        if (fileCount != 0)
        {
            // For example, file 45 of 90 on a bar with the default maximum of 100 gives 45*100/90
            // = 50, shown as "50%". Values above the maximum are clamped.
            fileProgressValue = (currFileIndex * pbFileMax / fileCount);
            fileProgressValue = fileProgressValue <= pbFileMax ? fileProgressValue
                    : pbFileMax;
            getPBFile().setValue(fileProgressValue);

            // A null file name shows as an empty name rather than the text "null".
            fileName = fileName != null ? fileName : "";
            LblFile.setText("正在解压：" + fileName);
            int percent = fileProgressValue * 100 / pbFileMax;
            getPBFile().setString(percent + "%");
        }
        else
        {
            getPBFile().setValue(getPBFile().getMinimum());
            LblFile.setText("");
        }

        int productProgressValue = 0; // 进度条当前值
        int pbProductMax = getPBProduct().getMaximum();
        // The product bar is scaled in the same way but not clamped. For example, product index 1
        // of 3 gives 1*100/3 = 33 and "33%". A zero count resets the bar and blanks the label,
        // which avoids a division by zero.
        if (productCount != 0)
        {
            productProgressValue = (currProductIndex * pbProductMax / productCount);
            getPBProduct().setValue(productProgressValue);

            // A null current product shows an empty name.
            String name = currProduct != null ? currProduct.getPrdName() : "";
            LblProduct.setText("正在安装：" + name);
            int percent = productProgressValue * 100 / pbProductMax;
            getPBProduct().setString(percent + "%");
        }
        else
        {
            getPBProduct().setValue(getPBProduct().getMinimum());
            LblProduct.setText("");
        }

    }

    /**
     * This is the default constructor
     */
    public InstallPrdPanel()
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
        return "■ 安装系统文件";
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
        setGuideButnText(BTN_NEXTSTEP, "下一步");
        return true;
    }

    private void showUpdateDBHint()
    {
    }

    /**
     * 下一步，此动作是安装文件
     * 
     * @throws Exception
     * @return boolean
     */
    public boolean doNextStep() throws Exception
    {
        // Once the files are installed, Next leaves the step; otherwise this call starts the
        // install and returns false.
        if (hasInstallFinished)
        {

            showUpdateDBHint();
            return true;
        }
        else
        {

            setGuideButnState(BTN_LASTSTEP, false);
            setGuideButnState(BTN_NEXTSTEP, false);

            new Thread(new MonitorRunnable()).start();
            new Thread(new InstallRunnable()).start();

            return false;
        }
    }

    /**
     * Runs on entering the step: it clears the finished flag and starts the install immediately,
     * and doNextStep() then disables both buttons.
     */
    public void start()
    {
        setGuideButnState(BTN_LASTSTEP, false);
        setGuideButnState(BTN_NEXTSTEP, true);
        hasInstallFinished = false;
        setGuideButnText(BTN_NEXTSTEP, "下一步");

        try
        {
            doNextStep();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            CommonTools.showMessageDialog(this, e.getMessage(), "异常",
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    public String getName()
    {
        return "Install product panel";
    }

    /**
     * 初始化该面版
     */
    private void initialize()
    {
        // With a null layout, every child keeps the fixed bounds given in getProgressPanel() and
        // the bar getters.
        this.setLayout(null);
        this.setSize(451, 380);
        this.add(getProgressPanel(), null);

    }

    /**
     * 安装进度面板
     * 
     * @return javax.swing.JPanel ProgressPanel
     */
    private JPanel getProgressPanel()
    {
        // Built once, from the constructor, so LblProduct and LblFile exist before the monitor
        // thread writes to them.
        if (ProgressPanel == null)
        {
            LblFile = new JLabel();
            ProgressPanel = new JPanel();
            ProgressPanel.setOpaque(false);
            ProgressPanel.setLayout(null);

            ProgressPanel.setBounds(15, 13, 423, 354);

            LblProduct = new JLabel();
            LblProduct.setBounds(21, 120, 391, 22);
            LblProduct.setText("安装产品：");

            LblFile.setBounds(21, 220, 381, 22);
            LblFile.setText("正在解压：");
            Font font = new Font("宋体", Font.PLAIN, 14);
            LblFile.setFont(font);
            ProgressPanel.add(getPBProduct(), null);
            ProgressPanel.add(LblProduct, null);
            ProgressPanel.add(getPBFile(), null);
            ProgressPanel.add(LblFile, null);

        }

        return ProgressPanel;
    }

    /**
     * The product bar sits at y 150, above the file bar at y 250; both show the percentage text
     * set by refreshInstallProgressUI().
     */
    private JProgressBar getPBProduct()
    {
        if (PBProduct == null)
        {
            PBProduct = new JProgressBar();
            PBProduct.setStringPainted(true);
            PBProduct.setForeground(pbFGColor);
            PBProduct.setBackground(pbBGColor);
            PBProduct.setBorder(BorderFactory.createLineBorder(pbBorderColor));
            PBProduct.setBounds(21, 150, 362, 20);
        }
        return PBProduct;
    }

    private JProgressBar getPBFile()
    {
        if (PBFile == null)
        {
            PBFile = new JProgressBar();
            PBFile.setForeground(pbFGColor);
            PBFile.setBackground(pbBGColor);
            PBFile.setBorder(BorderFactory.createLineBorder(pbBorderColor));
            PBFile.setStringPainted(true);
            PBFile.setBounds(21, 250, 362, 20);
        }
        return PBFile;
    }

}
