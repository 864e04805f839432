/*
 * Shows the installer step where the user picks a database type and enters the host, port, user,
 * password and database name, then tests or applies that connection. Choosing a type in the combo
 * box sets the JDBC URL prefix, the Hibernate dialect and the default port. The test button and
 * the next-step handler both connect through DataConnCfg to the server's system database. The
 * next-step handler then checks for the named database and creates it if the user agrees. Last, it
 * writes type, driver, URL, user, password and dialect into DatasourceIni and saves them. start()
 * loads the saved settings into the fields whenever the step is entered.
 */
package fds.setup.ui;

import fds.setup.cfg.DataConnCfg;
import fds.setup.cfg.DatasourceIni;
import fds.setup.cfg.SetupIni;
import fds.setup.util.SetupControl;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * 安装步骤：设置数据库连接
 *  
 * 功能描述：
 * 1、对选择的数据库设置连接，并读取配置页面显示。
 * 2、验证数据库连接是否正确。
 */
public class SetDataSourcePanel extends StepPanel  implements ActionListener {

	private JPanel jPanel = null;
	private JTextField txtUrlIp = null;
	private JTextField txtUrlPort = null;
	private JTextField txtUrlDataname = null;
	private JTextField txtUserName = null;
	private JPasswordField txtPassword = null;
	private JComboBox connTypeBox;
	private JLabel lblUrlIp = null;
	private JLabel lblUrlPort = null;
	private JLabel lblUrlDataname = null;
	private JLabel lblUserName = null;
	private JLabel lblPassword = null;
	private JLabel lblNote_4 = null;
	private JLabel lblNote = null;
	
	private String strSetupDir = "";

	private JButton BtnTestUrl = null;
	
	private int start_x = 10;
	private int start_y = 110;
	
	/**
	 * Set by both the test button and doNextStep; a failed attempt sets it back to false.
	 */
	private boolean	connUrlFlag = false;	//数据验证标志，当测试连接通过后，连接数据库参数正常，可以进行下一步
	/**
	 * Must match one of the literal names the branches in setConnType and connUrlMaster compare
	 * against; other values leave the URL prefix and dialect unchanged.
	 */
	private String connType = "SQL Server";	//数据库管理系统类型
	private String connUrl = "jdbc:jtds:sqlserver:";	//数据库连接协议缺省设置
	private String connDialect = "org.hibernate.dialect.SQLServerDialect";
	
	/**
	 * The test button is the only component that registers this panel as its ActionListener, so
	 * other sources are ignored.
	 */
	public void actionPerformed(ActionEvent e) {
		Object obj = e.getSource(); 
		if (obj.equals(getBtnTestUrl())) {
			//测试数据库连接
			BtnTestUrlClick();
		}
	}
	
	/**
	 * 测试连接
	 * @return 是否连接成功
	 */
	private boolean BtnTestUrlClick() {
		// The test targets the server's system database rather than the typed database name, so it
		// can pass before that database exists.
		boolean bFlag = connUrlMaster();
		if(bFlag){
			connUrlFlag = true;//经测试连接，表明可以连接数据库
			JOptionPane.showMessageDialog(this, "测试通过！");
		}else{
			connUrlFlag = false;//测试连接不通过
			JOptionPane.showMessageDialog(this, "测试未通过,请检查连接地址、端口、数据库名、用户名及密码！\r\n"+
					"请检查连接地址所在服务器上是否已安装相应的数据库系统！");
		}		
		return connUrlFlag;
	}

	/**
	 * 连接数据源（配置管理库）
	 * @return 是否连接成功
	 */
	private boolean connUrlMaster(){
		StringBuilder dbURL = new StringBuilder();
		dbURL.append(connUrl).append("//").append(getTxtUrlIp().getText().trim())
				.append(":").append(getTxtUrlPort().getText().trim()).append("/");
		// A type that matches no branch leaves the URL ending in "/" with no database name.
		if (connType.equals("SQL Server")) {
			dbURL.append("master");
		} else if (connType.equals("MySQL")) {
			dbURL.append("INFORMATION_SCHEMA");
		} else if (connType.equals("Oracle")) {
			dbURL.append("master");
		}

		String userName = getTxtUserName().getText().trim();	//用户名
		String userPwd = getTxtPassword().getText().trim();	//用户密码

		//测试连接数据库
		DataConnCfg.setConnMaster(null);
		return DataConnCfg.ConnMaster(connType, dbURL.toString(), userName, userPwd);
	}
	
	/**
	 * 连接配置库（FDS库）
	 * @return 是否连接成功
	 */
	private boolean connUrlFds(){
		// Same layout as connUrlMaster, but ends with the typed database name instead of a system
		// database.
		StringBuilder dbURL = new StringBuilder();
		dbURL.append(connUrl).append("//").append(getTxtUrlIp().getText().trim())
				.append(":").append(getTxtUrlPort().getText().trim()).append("/")
				.append(getTxtUrlDataname().getText().trim());
		
		String userName = getTxtUserName().getText().trim();	//用户名
		String userPwd = getTxtPassword().getText().trim();	//用户密码
		
		//连接FDS库
		DataConnCfg.setConnFds(null);
		return DataConnCfg.ConnFds(connType, dbURL.toString(), userName, userPwd);

	}
	
	/** 构造函数 **/
	public SetDataSourcePanel() {
		super();
		initialize();
	}
	
	@Override
	public String getTitle() {
		return "■ 设置数据库连接";
	}

	@Override
	public String getImagePath() {
		return "";
	}

	@Override
	public boolean doLastStep() throws Exception {
		return true;
	}

	//处理下一步事情
	@Override
	public boolean doNextStep() throws Exception {
		// Never depends on an earlier test: it reconnects from the current field values every
		// time, so edits made after a passing test are still checked.
		DataConnCfg.setConnMaster(null);
		boolean bFlag = connUrlMaster();//判断是否能连接管理库
		if(!bFlag){	//未通过测试连接进入下一步
			connUrlFlag = false;
			JOptionPane.showMessageDialog(this, "无法连接数据库,请检查连接地址、端口、数据库名、用户名及密码！\r\n"+
					"请检查连接地址所在服务器上是否已安装相应的数据库系统！");
			return false;
		}
		
		//经过测试连接成功
		connUrlFlag = true;
		//判断数据库是否存在，不存在创建数据库
		if (!DataConnCfg.isExistDbc(getTxtUrlDataname().getText().trim())) {
			int result = JOptionPane.showConfirmDialog(this,
					getTxtUrlDataname().getText().trim() + "数据库不存在，是否创建？",
					"提示", JOptionPane.OK_CANCEL_OPTION);
			// Cancel keeps the wizard on this step; a failed create throws instead, so the caller
			// handles it as an error rather than a normal refusal.
			if (result == JOptionPane.OK_OPTION) {
				boolean success = DataConnCfg.createDbc(getTxtUrlDataname()
						.getText().trim());
				if (!success)
					throw new Exception("创建数据库失败！");
			} else {
				return false;
			}
		}

		//--------------------------------------------------
		//------------设置配置文件CONFIG->DATASOURCE-----------
		//--------------------------------------------------
		StringBuilder dbURL = new StringBuilder();
		// The stored URL points at the target database, unlike the one used for the master test.
		dbURL.append(connUrl).append("//").append(getTxtUrlIp().getText().trim())
				.append(":").append(getTxtUrlPort().getText().trim()).append("/" )
				.append(getTxtUrlDataname().getText().trim());
		String userName = getTxtUserName().getText().trim();	//用户名
		String userPwd = getTxtPassword().getText().trim();	//用户密码

		//设置数据源配置文件
		DatasourceIni.getInstance(); //检测数据源配置文件
		DatasourceIni.setConnType(connType);
		
		// The driver class is looked up from the current type, so type and driver stay in step
		// with the dialect chosen in setConnType.
		DatasourceIni.setDriver(DataConnCfg.getConnDriver(connType));
		
		DatasourceIni.setUrl(dbURL.toString());
		
		DatasourceIni.setUserName(userName);
		
		DatasourceIni.setPassword(userPwd);
		
		DatasourceIni.setDialect(connDialect);
		
		//保存设置
		DatasourceIni.saveProp();
		
		return true;
	}


	/** 进入本步骤时设置按钮状态并读取配置 **/
	public void start() {
		//设置控制按钮状态
		setGuideButnState(BTN_LASTSTEP, false);
		// Back is disabled because this is the first step that has settings; Next stays on, since
		// doNextStep validates on its own.
		setGuideButnState(BTN_NEXTSTEP, true);
		setGuideButnText(BTN_CANCEL, "取消");
	
		// Reloading on every entry replaces anything typed earlier with the saved configuration.
		this.loadDatasourceCfg();
	}

	/**
	 * 面板名称
	 * 
	 * @return 名称
	 */
	public String getName() {
		return "set DataSource panel";
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		this.setLayout(new BorderLayout());//使窗口按此格式显示
		this.setSize(458, 334);//设置窗口的基本属性
		this.add(getJPanel(), BorderLayout.CENTER);
	}

	/**
	 * 连接地址中的下拉框选项改变时，所作的动作
	 */
	private void onClickBox() {
		// Runs for both the deselect and the select event of one change; each call reads the
		// current selection, so both end in the same state.
		connType = connTypeBox.getSelectedItem().toString().trim();
		setConnType();		
	}

	/**
	 * 设置连接数据库类型时，连接数据库的协议
	 */
	private void setConnType(){
		// Each branch also overwrites the port field with that type's default, discarding any port
		// the user typed.
		if(connType.equals("SQL Server")){
			connUrl = "jdbc:jtds:sqlserver:";
			connDialect = "org.hibernate.dialect.SQLServerDialect";
			txtUrlPort.setText("1433");
		}else if(connType.equals("MySQL")){
			connUrl = "jdbc:mysql:";
			connDialect = "org.hibernate.dialect.MySQLDialect";
			txtUrlPort.setText("3306");
		}else if(connType.equals("Oracle")){
			connUrl = "jdbc:oracle:thin:@";
			connDialect = "org.hibernate.dialect.OracleDialect";
			txtUrlPort.setText("1521");
		}		
	}
	
	/**
	 * This method initializes jPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel() {

		// Built once and cached; the null layout means every component is placed by its absolute
		// bounds.
		if (jPanel == null) {
			//标签设置
			int x = start_x;
			// With start_y = 110 the rows are: type combo at 80, host and port at 110, user and
			// password at 140, database name at 170. Labels sit 3 pixels above their fields.
			int y = start_y;
			Font font_lbl = new Font("宋体", Font.PLAIN, 12);
			JLabel connLabel = new JLabel();
			connLabel.setBounds(new Rectangle(x, y-30, 70, 30));
			connLabel.setText("数据库");
			connLabel.setFont(font_lbl);
			
			//设置下拉框
			connTypeBox = new JComboBox();
			SetupIni setupIni = new SetupIni();			
			// The combo items come from SetupIni in that order; loadDatasourceCfg selects by fixed
			// index, so it assumes this list is SQL Server, MySQL, Oracle.
			String[] dcsList = setupIni.getSupportDatabase();
			for(int k=0; k<dcsList.length; k++){
				connTypeBox.addItem(dcsList[k]);
			}
			connTypeBox.setBounds(new Rectangle(x + 60, y-30, 130, 25));
			connTypeBox.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					onClickBox();
				}
			});
			
			//地址
			lblUrlIp = new JLabel();
			lblUrlIp.setBounds(new Rectangle(x, y-3, 70, 30));
			lblUrlIp.setText("连接地址");
			lblUrlIp.setFont(font_lbl);
			
			//连接端口
			lblUrlPort = new JLabel();
			lblUrlPort.setBounds(new Rectangle(x + 220, y-3, 70, 30));
			lblUrlPort.setText("连接端口");
			lblUrlPort.setFont(font_lbl);
			
			y += 30;
			//用户名
			lblUserName = new JLabel();
			lblUserName.setBounds(new Rectangle(x, y-3, 70, 30));
			lblUserName.setText("用 户 名");
			lblUserName.setFont(font_lbl);
			
			//密码
			lblPassword = new JLabel();
			lblPassword.setBounds(new Rectangle(x + 220, y-3, 70, 30));
			lblPassword.setText("密    码");
			lblPassword.setFont(font_lbl);
			
			y += 30;
			//数据库名
			lblUrlDataname = new JLabel();
			lblUrlDataname.setBounds(new Rectangle(x, y-3, 70, 30));
			lblUrlDataname.setText("数据库名");
			lblUrlDataname.setFont(font_lbl);
			
			//操作提示
			Font font = new Font("宋体", Font.PLAIN, 14);
			
			// The tips restart at a fixed y of 200, below the last input row at 170, so they do
			// not follow start_y.
			y = 200;
			lblNote = new JLabel();	//"操作提示："
			lblNote.setBounds(new Rectangle(x, y, 380, 30));
			lblNote.setText("操作提示：");
			
			y += 30;
			JLabel lblNote_1 = new JLabel();
			lblNote_1.setBounds(new Rectangle(x+30, y, 380, 30));
			lblNote_1.setText("1、数据源设置用于指定支持本系统的数据库连接方式。");
			lblNote_1.setFont(font);
			
			y += 30;
			JLabel lblNote_2 = new JLabel();
			lblNote_2.setBounds(new Rectangle(x+30, y, 380, 30));
			lblNote_2.setText("2、数据库系统软件需要用户先行安装。");
			lblNote_2.setFont(font);
			
			y += 30;
			JLabel lblNote_3 = new JLabel();
			lblNote_3.setBounds(new Rectangle(x+30, y, 380, 30));
			lblNote_3.setText("3、放弃安装，点击"+"\"取消\"。");
			lblNote_3.setFont(font);
			
			y += 30;
			lblNote_4 = new JLabel();
			lblNote_4.setBounds(new Rectangle(x+30, y, 380, 30));
			// Holds a single space so the label has content while showing nothing.
			lblNote_4.setText(" ");
			lblNote_4.setFont(font);

			jPanel = new JPanel();
			jPanel.setLayout(null);
			jPanel.setOpaque(false);
			jPanel.setPreferredSize(new Dimension(10, 300));
			
			//界面变量定义结束，布置各种文本框等TextField
			
			jPanel.add(connLabel);
			jPanel.add(connTypeBox);
			jPanel.add(lblUrlIp);
			jPanel.add(lblUrlPort);
			jPanel.add(lblUrlDataname);
			jPanel.add(lblUserName);
			jPanel.add(lblPassword);
			jPanel.add(lblNote);
			
			jPanel.add(this.getTxtUrlIp());
			jPanel.add(this.getTxtUrlPort());
			jPanel.add(this.getTxtUserName());
			jPanel.add(this.getTxtPassword());
			jPanel.add(this.getTxtUrlDataname());
			
			jPanel.add(lblNote_2);
			jPanel.add(lblNote_1);
			jPanel.add(lblNote_3);
			jPanel.add(lblNote_4);
			jPanel.add(this.getBtnTestUrl());

		}
		return jPanel;
	}

	/** 读取安装路径及数据源配置，填入界面 **/
	private void loadDatasourceCfg() {

		strSetupDir = SetupControl.readSetupDirMess(); //读取已安装路径
		// Normalises to backslashes with one trailing separator; for example, C:/fds becomes
		// C:\fds\.
		strSetupDir = strSetupDir.replace('/', '\\');
		if (!strSetupDir.endsWith("\\")) {
			strSetupDir = strSetupDir + "\\";
		}
		
		//读取连接文本框信息
		String sTxt = DatasourceIni.getInstance().getUrlIp();
		this.txtUrlIp.setText (sTxt);

		sTxt = DatasourceIni.getInstance().getUserName();
		this.txtUserName.setText (sTxt);
		
		sTxt = DatasourceIni.getInstance().getUrlDataname();
		this.txtUrlDataname.setText (sTxt);

		//设置下拉框		
		String sType = DatasourceIni.getInstance().getConnType();
		// A null stored type keeps the current connType, which starts as SQL Server.
		if(sType != null){
			connType=sType;
		}
		// Called before the stored name "MsSQL" is mapped below, so for that value no branch
		// matches and the prefix and dialect stay as they were.
		setConnType();
		
		int i = 0;
		// Maps the older stored name MsSQL to the label the combo box uses.
		if(connType.equals("MsSQL"))
			connType = "SQL Server";
		if(connType.equals("SQL Server")){
			i = 0;
		}else if(connType.equals("MySQL")){
			i = 1;
		}else if(connType.equals("Oracle")){
			i = 2;
		}else{
			i = 0;
			connType	= "SQL Server";
		}
		// If the index changes, the item listener runs onClickBox, which resets connType from the
		// combo and writes the type's default port. If the index is unchanged, no event fires.
		connTypeBox.setSelectedIndex(i);		
		//端口和方言在设置数据库类型之后读取，以免被类型的缺省值覆盖
		sTxt = DatasourceIni.getInstance().getUrlPort();
		// Read only after the combo update, so the saved port replaces the default that the
		// listener may just have written.
		this.txtUrlPort.setText (sTxt);

		// Replaces the dialect setConnType chose with the stored one; a changed type in the combo
		// will reset it again.
		connDialect = DatasourceIni.getInstance().getDialect();
	}

	/**
	 * This method initializes txtUrlIp
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtUrlIp() {
		if (txtUrlIp == null) {
			txtUrlIp = new JTextField();

			// 设置默认值
			txtUrlIp.setText("");

			// The host field sits 60 pixels right of the labels, on the first input row at
			// start_y.
			txtUrlIp.setBounds(new Rectangle(start_x + 60, start_y, 130, 25));
		}
		return txtUrlIp;
	}

	/**
	 * This method initializes TxtUrlPort
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtUrlPort() {
		if (txtUrlPort == null) {
			txtUrlPort = new JTextField();

			// 设置默认值
			txtUrlPort.setText("");

			// The port field is placed at start_x + 280, beside its label at start_x + 220.
			txtUrlPort.setBounds(new Rectangle(start_x + 280, start_y, 100, 25));
		}
		return txtUrlPort;
	}
	
	/**
	 * This method initializes txtUserName
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtUserName() {
		if (txtUserName == null) {
			txtUserName = new JTextField();

			// 设置默认值
			txtUserName.setText("");

			txtUserName.setBounds(new Rectangle(start_x + 60, start_y+30, 130, 25));
		}
		return txtUserName;
	}

	/**
	 * This method initializes TxtPassword
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtPassword() {
		// The return type is JTextField; the field is a JPasswordField, so input is masked while
		// callers still read it with getText().
		if (txtPassword == null) {
			txtPassword = new JPasswordField();

			// 设置默认值
			txtPassword.setText("");

			txtPassword.setBounds(new Rectangle(start_x + 280, start_y+30, 100, 25));
		}
		return txtPassword;
	}

	/**
	 * This method initializes TxtUrlDataname
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtUrlDataname() {
		if (txtUrlDataname == null) {
			txtUrlDataname = new JTextField();

			// 设置默认值
			txtUrlDataname.setText("");

			txtUrlDataname.setBounds(new Rectangle(start_x + 60, start_y+60, 130, 25));
		}
		return txtUrlDataname;
	}

	/**
	 * This method initializes BtnTestUrl
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnTestUrl() {
		if (BtnTestUrl == null) {
			BtnTestUrl = new JButton();
			// Shares the third row with the database-name field, aligned under the port and
			// password fields.
			BtnTestUrl.setBounds(new Rectangle(start_x + 280, start_y+60, 100, 25));
			BtnTestUrl.setText("测试连接");
			BtnTestUrl.setMargin(new Insets(1, 1, 1, 1));
			BtnTestUrl.setFocusPainted(false);

			Font font = new Font("宋体", Font.PLAIN, 12);
			BtnTestUrl.setFont(font);
			// Routes clicks to actionPerformed, which checks the source against this button.
			BtnTestUrl.addActionListener(this);
		}
		return BtnTestUrl;
	}
	
}
