/*
 * Wizard step that connects to the configured database and installs base data in the background.
 * doNextStep connects with the DatasourceIni settings and, unless installation has already
 * finished, disables both wizard buttons. It then starts a monitor thread and an install thread
 * and returns false, so the wizard stays on this step. The install thread sets hasInstallFinished
 * or errorStop. The monitor polls every 50 ms, redraws the progress bar from the InstallDbcWorkval
 * counters, and restores the buttons when either flag is set. A later Next press then finds the
 * install finished and lets the wizard advance.
 */
package fds.setup.ui;

import fds.setup.cfg.DataConnCfg;
import fds.setup.cfg.DatasourceIni;
import fds.setup.cfg.DbcIni;
import fds.setup.cfg.InstallDbcWork;
import fds.setup.cfg.InstallDbcWorkval;
import fds.setup.util.CommonTools;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class InstallDbcPanel extends StepPanel 
{
	/**
	 * Set by the install thread on an exception, which ends the monitor loop. The monitor clears
	 * it again after handling the failure, so a retry starts with the flag off.
	 */
	private boolean errorStop = false;

	/**
	 * Set only after install() returns normally. Once true, doNextStep returns true; start clears
	 * it.
	 */
	private boolean hasInstallFinished = false;

	private JPanel ProgressPanel = null;
	
    private JProgressBar PBDbc = null;
	
    private JLabel LblDbc = null;
	
    private JProgressBar PBFile = null;
	
    private JLabel LblFile = null;
	
    private Color pbFGColor = new Color(0xFF890F),pbBGColor = Color.white,pbBorderColor=Color.black;

	private class MonitorRunnable implements Runnable 
	{
		public void run() {
			// Polls every 50 ms; an interrupt is printed and polling continues.
			while ( !hasInstallFinished && !errorStop ) {
				try {
					Thread.sleep(50);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				refreshInstallProgressUI();
			}

			if( hasInstallFinished && !errorStop ) {
				// 安装成功
				getPBFile().setValue(getPBFile().getMaximum());
				getPBDbc().setValue(getPBDbc().getMaximum());
				setGuideButnState(BTN_NEXTSTEP,true);
				setGuideButnText(BTN_NEXTSTEP,"下一步");
				setIsOK(true);
				LblDbc.setText("基础数据安装完毕，请点[下一步]！");
				LblDbc.setForeground(new Color(0x0000F0));
			} else {
				// 安装失败或中断
				setIsOK(false);
				// On failure the shared counters are reset and the bar is redrawn from the reset
				// values before both buttons are enabled again for a retry.
				InstallDbcWorkval.reset();
				refreshInstallProgressUI();
                errorStop = false;
				setGuideButnState(BTN_LASTSTEP,true);
				setGuideButnState(BTN_NEXTSTEP,true);
            }
		}
	}

	private class InstallRunnable implements Runnable 
	{
		public void run() {
			try {
				errorStop = false;
				new InstallDbcWork(InstallDbcPanel.this).install();
				hasInstallFinished = true;
			} catch (Exception e) {
				e.printStackTrace();
				errorStop = true;
				showErrorMsg(e.getMessage());
			}
		}

		private void showErrorMsg(String msg) {
            CommonTools.showMessageDialog(InstallDbcPanel.this,msg,"异常",JOptionPane.ERROR_MESSAGE);
        }
	}

	private void refreshInstallProgressUI() {
		int currFileIndex = 0, currDbcIndex = 0;
		DbcIni currDbc = null;
		int DbcCount = 0;
		// All three values are read inside one block synchronized on InstallDbcWorkval.class, so
		// they are read together.
		synchronized(InstallDbcWorkval.class) {
			currDbc = InstallDbcWorkval.getCurrDbc();
			currDbcIndex = InstallDbcWorkval.getCurrDbcIndex();
			DbcCount = InstallDbcWorkval.getDbcCount();
		}
		

		int fileProgressValue=0,DbcProgressValue=0;
		int pbDbcMax = getPBDbc().getMaximum();
		// A zero count clears the bar and label and avoids dividing by zero.
		if ( DbcCount != 0 ) {
			// Integer math: with the bar maximum at 100 and index 3 of 12, the value is 3*100/12 =
			// 25, and the label shows 25%.
			DbcProgressValue = currDbcIndex * pbDbcMax /DbcCount;
			getPBDbc().setValue(DbcProgressValue);
			String name = currDbc!=null?currDbc.getPrdName():"";
                    
            LblDbc.setText("正在安装:" + name);
			int percent = DbcProgressValue * 100 / pbDbcMax;
			getPBDbc().setString(percent + "%");
		} else {
			getPBDbc().setValue(getPBDbc().getMinimum());
			LblDbc.setText("");
		}
	}
	
	/**
     * Creates the install panel.
     * 
     */
    public InstallDbcPanel() {
    	initialize();
    }

	/**
	 * Must override this method , to return wizard's UI title.
	 */
	public String getTitle()
	{
		return "■ 安装基础数据";
	}
    public String getImagePath()
    {
        return "";
    }

	/**
	 * Must override this method , to return step UI's name.
	 */
	public String getName()
	{
		return "Install Dbc panel";
	}

    public boolean doLastStep() throws Exception {
        setGuideButnText(BTN_NEXTSTEP,"下一步");
        return true;
    }
	
	private void showUpdateDBHint(){
	}

    public boolean doNextStep() throws Exception {
    	// 初始化数据库连接
    	String connType = DatasourceIni.getInstance().getConnType();
    	String dbURL = DatasourceIni.getInstance().getUrl();
    	String userName = DatasourceIni.getInstance().getUserName();
    	String userPwd = DatasourceIni.getInstance().getPassword();
    	
    	// allowMultiQueries=true lets the MySQL driver run several semicolon-separated statements
    	// in one call. The parameter is appended with '?', so the configured URL is expected to
    	// have no query part.
    	if( connType.equals("MySQL") ) {
        	dbURL = dbURL + "?allowMultiQueries=true";
    	}
    	DataConnCfg.setConnFds(null);
    	// A failed connection shows the URL and returns false, keeping the wizard on this step.
    	if ( !DataConnCfg.ConnFds(connType,dbURL,userName,userPwd) ) {
        	JOptionPane.showMessageDialog(this,"无法连接数据库:"+dbURL);
    		return false;
    	}

		if ( hasInstallFinished ) {
			// 已经安装, 显示提示
			showUpdateDBHint();
			return true;
		}

    	// Both buttons stay disabled until the monitor thread re-enables them on success or
    	// failure.
    	setGuideButnState(BTN_LASTSTEP,false);
    	setGuideButnState(BTN_NEXTSTEP,false);
        
		// 开始安装
		new Thread(new MonitorRunnable()).start();
		new Thread(new InstallRunnable()).start();
		
		// Returns false so the wizard does not advance while the threads run.
		return false;
	}

	/**
	 * Runs each time the wizard shows this card: it clears the finished flag, labels the Next
	 * button, and calls doNextStep right away, so connecting and installing begin as soon as the
	 * step appears.
	 */
	public void start() {
		setGuideButnState(BTN_LASTSTEP,true);
		setGuideButnState(BTN_NEXTSTEP,true);
		hasInstallFinished = false;
		setGuideButnText(BTN_NEXTSTEP,"开始安装");
		setGuideButnText(BTN_CANCEL,"取消");
		try {
			doNextStep();
		} catch ( Exception e ) {
            e.printStackTrace();
			CommonTools.showMessageDialog(this,e.getMessage(),"异常",JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
     * This method initializes this
     * 
     */
    private void initialize() {
        // The null layout means children are placed only by their setBounds values.
        this.setLayout(null);
        this.setSize(451, 380);
        this.add(getProgressPanel(), null);

    }

	/**
     * This method initializes ProgressPanel	
     * 	
     * @return javax.swing.JPanel 
     */
    private JPanel getProgressPanel() {
        if (ProgressPanel == null) {
			LblFile = new JLabel();
            ProgressPanel = new JPanel();
            ProgressPanel.setOpaque(false);
            ProgressPanel.setLayout(null);
            ProgressPanel.setBounds(15, 13, 423, 354);
			LblDbc = new javax.swing.JLabel();
			LblDbc.setBounds(21, 120, 391, 22);
			LblDbc.setText("安装基础数据：");
			ProgressPanel.add(getPBDbc(), null);
			ProgressPanel.add(LblDbc, null);
        }
        return ProgressPanel;
    }

     /**
     * This method initializes PBDbc	
     * 	
     * @return javax.swing.JProgressBar 
     */    
    private JProgressBar getPBDbc() {
        if (PBDbc == null) {
			PBDbc = new JProgressBar();
			PBDbc.setStringPainted(true);
			PBDbc.setForeground(pbFGColor);
            PBDbc.setBackground(pbBGColor);
            PBDbc.setBorder( BorderFactory.createLineBorder(pbBorderColor) );
			PBDbc.setBounds(21, 150, 362, 20);
        }
        return PBDbc;
    }

    /**
     * This method initializes PBFile	
     * 	
     * @return javax.swing.JProgressBar 
     */    
    private JProgressBar getPBFile() {
        if (PBFile == null) {
			PBFile = new JProgressBar();
            PBFile.setForeground(pbFGColor);
            PBFile.setBackground(pbBGColor);
            PBFile.setBorder( BorderFactory.createLineBorder(pbBorderColor) );
            PBFile.setStringPainted(true);
            PBFile.setBounds(21, 250, 362, 20);
        }
        return PBFile;
    }
}
