/*
 * Base class for one page of a setup wizard. Subclasses supply the title, image path, start() and
 * the back/next handlers. They use the protected helpers to change the owning GuideWin's buttons
 * and completion flag. The guide reference comes from outside through setParentGuide, and every
 * helper that touches the guide needs it set first.
 */
package fds.setup.ui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

/**
 * 定义设置向导中的面板基类，可以在面板中描述一些安装的步骤信息，还可以在面板中定制“下一步”、“上一步”按钮的行为等。
 */
public abstract class StepPanel extends JPanel{
	/**
	 * 当前面板显示所在的向导
	 */
	private GuideWin parentGuide;
	/**
	 * “取消”按钮
	 */
	protected static final String BTN_CANCEL = "btn_cancel";
	/**
	 * “下一步”按钮
	 */
	protected static final String BTN_NEXTSTEP = "btn_next_step";
	/**
	 * “上一步”按钮
	 */
	protected static final String BTN_LASTSTEP = "btn_last_step";
	/**
	 * 定义背景图片
	 */
	private Image bgImg;
	public StepPanel() {
		setOpaque(false);
		parentGuide = null;
		bgImg = null;
		initialize();
	}
	/**
	 * Null layout and a 300x200 default size; subclasses may replace both.
	 */
	private void initialize() {
		setLayout(null);
		setSize(300,200);
	}
	/**
	 * 获取当前面板所在的向导
	 */
	protected GuideWin getParentGuide(){
		return parentGuide;
	}
	/**
	 * 设置当前面板所在的向导
	 */
	protected void setParentGuide(GuideWin parentGuide){
		this.parentGuide = parentGuide;
	}
	/**
	 * 设置按钮状态，如果为“true”，则启用该钮，否则禁用。
	 * @param btnTag
	 * @param enable
	 */
	protected void setGuideButnState(String btnTag,boolean enable){
		// Tags are matched with equals against the three constants; any other tag, including null,
		// changes nothing, while a matched tag with no parent guide set throws
		// NullPointerException.
		if(StepPanel.BTN_CANCEL.equals(btnTag)){
			getParentGuide().getBtnCancel().setEnabled(enable);
		}
		else if(StepPanel.BTN_LASTSTEP.equals(btnTag)){
			getParentGuide().getBtnLastStep().setEnabled(enable);
		}
		else if(StepPanel.BTN_NEXTSTEP.equals(btnTag)){
			getParentGuide().getBtnNextStep().setEnabled(enable);
		}
	}
	/**
	 * 设置按钮在向导中显示的文本
	 * @param btnTag
	 * @param text
	 */
	protected void setGuideButnText(String btnTag,String text){
		if(StepPanel.BTN_CANCEL.equals(btnTag)){
			getParentGuide().getBtnCancel().setText(text);
		}
		else if(StepPanel.BTN_LASTSTEP.equals(btnTag)){
			getParentGuide().getBtnLastStep().setText(text);
		}
		else if(StepPanel.BTN_NEXTSTEP.equals(btnTag)){
			getParentGuide().getBtnNextStep().setText(text);
		}
	}
	
	/**
	 * Default step of one panel in each direction; subclasses can override these.
	 */
	protected int lastPanelIndexIncrement(){
		return 1;
	}
	
	protected int nextPanelIndexIncrement(){
		return 1;
	}
	
	protected void registeObject(String key,Object obj){
		// Values are kept in this panel's client properties, so each panel has its own registry
		// keyed by string.
		putClientProperty(key,obj);
	}
	protected Object getRegistedObject(String key){
		return getClientProperty(key);
	}
	protected void setIsOK(boolean isOK){
		getParentGuide().setIsOK(isOK);
	}
	public abstract String getTitle();
	
	public abstract String getImagePath();
	
	public abstract boolean doLastStep() throws Exception;
	
	public abstract boolean doNextStep() throws Exception;
	
	public abstract void start();
	
	public abstract String getName();
	
	protected void paintComponent(Graphics g){
		super.paintComponent(g);
		// With no image only the default painting runs; otherwise the image is stretched to the
		// panel's current size.
		if(bgImg != null){
			Dimension d  = getSize();
			g.drawImage(bgImg, 0,0,d.width,d.height,this);
		}
	}
	
}
