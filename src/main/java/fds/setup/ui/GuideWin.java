/*
 * Runs a multi-step installer wizard as a fixed-size frame. The frame holds a list of step panels
 * on the right and the step titles on the left. Panels registered through addStepPanel go into a
 * CardLayout, an ordered name list and a name-to-panel map, and currStep indexes that list. The
 * three buttons and the window-close event route through actionPerformed to doCancel, doLastStep
 * or doNextStep. Those call the current panel's hooks, move by the panel's own index increment and
 * show the new card through showStepPanel, which then calls the panel's start. When Next finds no
 * panel at the new index, the wizard ends according to closeState.
 */
package fds.setup.ui;

import fds.setup.util.CommonTools;
import fds.setup.util.UtilImage;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;

public class GuideWin extends JFrame implements ActionListener
{
	/**
	 * Ordered step names: a name's position here is its step number, and getStepPanel turns an
	 * index into a panel through nameToStepPanel.
	 */
	private ArrayList<String> stepPanelNames = null;
	private HashMap<String, StepPanel> nameToStepPanel = null;
	private JPanel jContentPane = null;
	private JSplitPane jSplitPaneTop = null;
    private JPanel BtnPanel = null;
	private JPanel ImageContainerPanel = null;
	private JButton BtnCancel = null;
    private JButton BtnLastStep = null;
    private JButton BtnNextStep = null;
    private JPanel CardPanel = null;
    private CardLayout cardLayout = null;
    /**
     * Index of the step shown; it changes only after showStepPanel succeeds, and the left panel's
     * painter reads it to highlight that step.
     */
    private int currStep = 0;
    private javax.swing.JLabel lblSiteUrl;
    private java.awt.Image backImg= null,logoImg = null;
	public static final int SYSTEM_EXIT=0;
	public static final int DISPOSE=1;
	/**
	 * Read when doNextStep finds no panel at the next index: SYSTEM_EXIT ends the JVM, DISPOSE
	 * closes only this window.
	 */
	private int closeState;
    private boolean isOK=false;

	private class WindowHandle extends WindowAdapter
	{

		/**
		 * Closing the window asks the same question as the Cancel button; with DO_NOTHING_ON_CLOSE
		 * the frame stays open if the user declines.
		 */
		public void windowClosing(WindowEvent e) {
			doCancel();
		}
	}


	/**
	 * This method initializes jSplitPaneTop
	 * 
	 * @return javax.swing.JSplitPane
	 */
	private JSplitPane getJSplitPaneTop() {
		if (jSplitPaneTop == null) {
			jSplitPaneTop = new JSplitPane();
			jSplitPaneTop.setDividerSize(0);
            // Reserves 2 px at the bottom through getBorderInsets and paints exactly those two
            // rows: green at height-2, then white at height-1, restoring the previous graphics
            // color.
            jSplitPaneTop.setBorder(new AbstractBorder() {
            	Color c1 = new Color(0x009400),
				      c2 = new Color(0xFFFFFF);
                public void paintBorder( Component c, Graphics g, int x, int y, int width, int height )
                {
                    Color old = g.getColor();
                    g.setColor( c1 );
					g.drawLine( x, y + height-2, x + width, y + height-2 );
                    g.setColor( c2 );
					g.drawLine( x, y + height-1, x + width, y + height-1 );
                    g.setColor( old );
                }

                public Insets getBorderInsets( Component c )
                {
                    return new Insets( 0, 0, 2, 0 );
                }
            });


			// Divider fixed at 167 px with zero width, so the step list on the left and the card
			// area on the right keep their split.
			jSplitPaneTop.setDividerLocation(167);
            jSplitPaneTop.setOpaque(false);
			jSplitPaneTop.setLeftComponent(getImageContainerPanel());
			jSplitPaneTop.setRightComponent(getCardPanel());
		}
		return jSplitPaneTop;
	}

	/**
	 * This method initializes BtnPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getBtnPanel() {
		if (BtnPanel == null) {
			FlowLayout flowLayout1 = new FlowLayout();
			BtnPanel = new JPanel() {
				protected void paintComponent(java.awt.Graphics g)
				{
					super.paintComponent(g);
				}

			};
			BtnPanel.setLayout(flowLayout1);
            BtnPanel.setBackground(new Color(0xEEF5FC));
			BtnPanel.setPreferredSize(new java.awt.Dimension(10,34));
			flowLayout1.setHgap(20);
			// The label is added first, so it sits left of Cancel, Previous and Next in a
			// right-aligned row with 20 px gaps.
			flowLayout1.setAlignment(FlowLayout.RIGHT);
			java.awt.Font font_lbl = new java.awt.Font("宋体",Font.PLAIN,14);
			this.lblSiteUrl = new javax.swing.JLabel();
			this.lblSiteUrl.setBounds(new java.awt.Rectangle(10,300,380,340));
			this.lblSiteUrl.setText("http://www.vendor.example       ");
			this.lblSiteUrl.setFont(font_lbl);
			this.lblSiteUrl.setForeground(new Color(0xF00000));
			BtnPanel.add(this.lblSiteUrl, null);
			BtnPanel.add(getBtnCancel(), null);
            BtnPanel.add(getBtnLastStep(), null);
            BtnPanel.add(getBtnNextStep(), null);
		}
		return BtnPanel;
	}

	/**
	 * This method initializes ImageContainerPanel
	 * 
	 * @return JPanel
	 */
	private JPanel getImageContainerPanel() {
		if (ImageContainerPanel == null) {
			ImageContainerPanel = new JPanel() {
				// Baseline arithmetic: y starts at 95, the heading is drawn at 100, then y becomes
				// 105 and grows by one line per step. The current step uses the bold font's height
				// and red; the others use the component font. Example with a plain height of 15, a
				// bold height of 16 and currStep 0: step 0 gets y 121 and baseline 126, step 1
				// gets y 136 and baseline 141.
				private void paintHintText(Graphics g){
					Color oldColor = g.getColor();
					Font oldFont = g.getFont();
					Font font = new Font("Dialog",Font.BOLD,12);
					int size = getStepPanelNames().size(); 
					FontMetrics fm = this.getFontMetrics(oldFont);
					FontMetrics fmm = this.getFontMetrics(font);
					
					// 绘制字符串时，此方法使用处于原点 (x,y) 的基线来定位字符串，而不是使用左上角
					// 所以要对原点 Y 进行一定的处理（加约等于当前字体大小）
					
					int fHeight = fm.getHeight();
					int fontHeight = fmm.getHeight();
					// With no registered steps nothing is drawn, not even the heading.
					if ( size == 0 ) return;
					
					int y = 95;
					g.setFont(font);
					g.setColor(new Color(0x000000));
					g.drawString("安装向导...",10,y+5);
					y+=10;
					for ( int i = 0 ;i < size ;i++ ) {
						StepPanel panel = getStepPanel(i);
						String title = panel.getTitle();
						if ( currStep == i ) {
							y += fontHeight;
							g.setFont(font);
							g.setColor(java.awt.Color.red);
						} else {
							y += fHeight;
							g.setFont(oldFont);
							g.setColor(oldColor);
						}
						g.drawString(title,20,y+5);
					}
					g.setColor(oldColor);
					g.setFont(oldFont);
				}
				
				protected void paintComponent(Graphics g) {
					super.paintComponent(g);
					paintHintText(g);
				}
			};
			ImageContainerPanel.setMinimumSize(new java.awt.Dimension(200,30));
        }
        // Set on every call, outside the lazy block, so the content pane's background image shows
        // behind the step list.
        ImageContainerPanel.setOpaque(false);
		return ImageContainerPanel;
	}

	/**
    * This method initializes BtnCancel	
    * 	
    * @return javax.swing.JButton 
    */    
   JButton getBtnCancel() {
	   if (BtnCancel == null) {
		   BtnCancel = new JButton();
		   BtnCancel.setText("取消");
		   BtnCancel.setPreferredSize(new java.awt.Dimension(100,23));
		   BtnCancel.addActionListener(this);
	   }
	   return BtnCancel;
   }
   
   JButton getBtnLastStep() {
	   if (BtnLastStep == null) {
		   BtnLastStep = new JButton();
		   BtnLastStep.setText("上一步");
		   BtnLastStep.setPreferredSize(new java.awt.Dimension(100,23));
		   BtnLastStep.addActionListener(this);
	   }
	   return BtnLastStep;
   }
   
   JButton getBtnNextStep() {
	   if (BtnNextStep == null) {
		   BtnNextStep = new JButton();
		   BtnNextStep.setText("下一步");
		   BtnNextStep.setPreferredSize(new java.awt.Dimension(100,23));
		   BtnNextStep.addActionListener(this);
	   }
	   return BtnNextStep;
   }

	/**
	 * This method initializes CardPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getCardPanel() {
        if (CardPanel == null) {
            CardPanel = new JPanel();
            CardPanel.setLayout(getCardLayout());
        }
        CardPanel.setOpaque(false);
        return CardPanel;
    }

	/**
	 * This method initializes cardLayout
	 * 	
	 * @return java.awt.CardLayout	
	 */
	public CardLayout getCardLayout() {
		// Shared by the card panel: addStepPanel adds each card under the panel's name, and
		// showStepPanel shows a card by that same name.
		if(cardLayout == null)
			cardLayout = new CardLayout();
		return cardLayout;
	}
	
	public static void main(String args[]) {
	}


	/**
	 * Creates the setup wizard window.
	 * 
	 */
	public GuideWin() throws HeadlessException {
		// DISPOSE by default, so finishing the last step only closes this frame unless
		// setCloseState(SYSTEM_EXIT) is called.
		closeState = DISPOSE;
		initialize();
	}

	/**
	 * This method initializes this window
	 * 
	 */
	private void initialize() {
        int width = 620, height = 460;
        backImg = UtilImage.getMainImg();
	    logoImg = UtilImage.getLogoImg();

        this.setSize(width, height);
        this.setTitle("安装程序...");
        this.setResizable(false);
        this.setContentPane(getJContentPane());
        // closing is decided by doCancel()
        this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        this.addWindowListener( new WindowHandle() );
	}
	
	/**
	 * Returns null when step is at or past the number of panels. A negative step is not checked,
	 * so ArrayList.get throws IndexOutOfBoundsException.
	 */
	private StepPanel getStepPanel(int step){
		int size = getStepPanelNames().size();
		if ( size <= step ) return null; 
		String name = getStepPanelNames().get(step);
		StepPanel stepPanel = getNameToStepPanel().get(name);
		return stepPanel;
	}
	/**
	 * The card is switched before start is called, so the panel starts as the visible card.
	 * Returning false with nothing changed is what doNextStep treats as the end of the wizard.
	 */
	public boolean showStepPanel(int step){
		StepPanel stepPanel = getStepPanel(step);
		if( stepPanel == null ) return false;
		
		String name = stepPanel.getName();
		getCardLayout().show(getCardPanel(),name);
		stepPanel.start();
		return true;
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel() {
				public void paintComponent(Graphics g)
				{
	                super.paintComponent(g);
	                Dimension size = this.getSize();
	                // The background image is stretched over the whole pane and skipped when
	                // UtilImage returned null.
	                if( backImg != null )
	                    g.drawImage( backImg, 0, 0, size.width, size.height, this);
	            }
	        };
			jContentPane.setLayout(new BorderLayout());
            Border border = BorderFactory.createLineBorder(new Color(0x008900));
            jContentPane.setBorder( border );
			jContentPane.add(getJSplitPaneTop(), BorderLayout.CENTER);
			jContentPane.add(getBtnPanel(), BorderLayout.SOUTH);
		}
		return jContentPane;
	}


	/**
	* 截获用户的录入事件
	* 
	* @param e java.awt.event.ActionEvent
	*/    
	public void actionPerformed(ActionEvent e) {
		Object o = e.getSource();
		// Matching works because the lazy getters always return the same button instances that
		// registered this listener.
		if( o.equals(getBtnCancel()) ) {
			doCancel();
		} else if ( o.equals(getBtnLastStep()) ) {
			doLastStep();
		} else if ( o.equals(getBtnNextStep()) ) {
			doNextStep();
		}
	}
	private void doCancel() {
		// Only OK closes the frame; any other answer, including closing the dialog, keeps the
		// wizard. This path disposes the frame whatever closeState is.
		int result = JOptionPane.showConfirmDialog(this,"您是否真的要退出安装？","询问",JOptionPane.OK_CANCEL_OPTION);
		if ( result == JOptionPane.OK_OPTION ) {
			setVisible(false);
			dispose();
		}
	}

    /**
     * The current panel's doLastStep result is ignored. The wizard moves back by
     * lastPanelIndexIncrement: for example, currStep 3 with an increment of 2 shows step 1. Any
     * exception, including an index below zero, is reported in a dialog and leaves currStep
     * unchanged.
     */
    private void doLastStep() {
        int nextIndex;
        StepPanel stepPanel = getStepPanel(currStep);
        try {
            stepPanel.doLastStep();
            nextIndex = currStep - stepPanel.lastPanelIndexIncrement();
            if( showStepPanel(nextIndex) ) {
                currStep = nextIndex;
                ImageContainerPanel.repaint();
            }
        } catch(Exception e) {
            CommonTools.showMessageDialog(this,e.getMessage(),"异常",JOptionPane.ERROR_MESSAGE);
        }
    }

	private void doNextStep() {
		int nextIndex;
		StepPanel stepPanel = getStepPanel(currStep);
		try {
			// A false result from the panel keeps the wizard on this step; InstallDbcPanel relies
			// on this while it installs.
			if( ! stepPanel.doNextStep() ) return;
			// Example: with three panels, currStep 2 and an increment of 1, index 3 has no panel,
			// so showStepPanel fails and the wizard ends through closeState.
			nextIndex = currStep + stepPanel.nextPanelIndexIncrement();
			if( showStepPanel(nextIndex) ){
			   currStep = nextIndex;
		    	ImageContainerPanel.repaint();
			} else {
	            if (getCloseState()==SYSTEM_EXIT)
                    System.exit(0);
	            else if (getCloseState()==DISPOSE) {
	                setVisible(false);
					dispose();
	            }
	        }
			toFront();
		} catch(Exception e) {
            e.printStackTrace();
			CommonTools.showMessageDialog(this,e.getMessage(),"异常",JOptionPane.ERROR_MESSAGE);
		}
	}
	
	private ArrayList<String> getStepPanelNames(){
		if ( stepPanelNames == null ) {
			stepPanelNames = new ArrayList<String>();
		}

		return stepPanelNames;
	}
	private HashMap<String, StepPanel> getNameToStepPanel(){
		if ( nameToStepPanel == null ){
			nameToStepPanel = new HashMap<String, StepPanel>();
		}
		return nameToStepPanel;
	}
	/**
	 * @param stepPanel
	 */
	public void addStepPanel(StepPanel stepPanel) {
		// The name is both the card key and the map key. A null or duplicate name is rejected
		// before any state changes, so the list, map and cards stay aligned. The order of addition
		// defines the step numbers, starting at 0.
		String name = stepPanel.getName();
		if ( name == null ) {
			throw new RuntimeException("stepPanel's name can't be null.");
		}
		if ( getStepPanelNames().contains(name) ) {
			throw new RuntimeException("stepPanel's name has exist");
		}
		stepPanel.setParentGuide(this);
		getCardPanel().add(name,stepPanel);
		getStepPanelNames().add(name);
		getNameToStepPanel().put(name,stepPanel);
	}


	void setIsOK(boolean isOK) {
		this.isOK = isOK;
	}
    public boolean isOK() {
        return isOK;
    }
	/**
	 * @return Returns the closeState.
	 */
	public int getCloseState() {
		return closeState;
	}
	/**
	 * @param closeState The closeState to set.
	 */
	public void setCloseState(int closeState) {
		this.closeState = closeState;
	}
}
