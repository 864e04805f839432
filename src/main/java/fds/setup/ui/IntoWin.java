/*
 * A startup splash window that shows a picture above a progress bar. The constructor loads the
 * picture, sizes the window and builds its panels through lazy getters, so every later call works
 * on the same components. run() is meant for a separate thread: it preloads images, then advances
 * the bar one step every 400 ms. It stops once isStop() reports that the bar has reached its
 * maximum.
 */
package fds.setup.ui;

import fds.setup.util.UtilImage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.geom.Point2D;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;
import javax.swing.border.Border;

/**
 * 程序启动窗口，显示启动图片和加载进度
 */
public class IntoWin extends JWindow implements Runnable
{

    private JPanel jContentPane = null;

    private JProgressBar jProgressBar = null;

    private JPanel ImgPanel = null;

    /**
     * Stays null when no startup picture is returned; the image panel then paints only its own
     * background.
     */
    Image backImage = null; // 背景图片

    Point2D start = new Point2D.Double(0, 0); // 开始位置

    double stepX = 5; // 步长

    /**
     * This is the default constructor
     */
    public IntoWin()
    {
        super();
        initialize();
    }

    /**
     * This is the default constructor
     */
    public IntoWin(Frame owner)
    {
        super(owner);
        initialize();
    }

    /**
     * This method initializes jProgressBar
     * 
     * @return javax.swing.JProgressBar
     */
    private JProgressBar getJProgressBar()
    {
        // Lazy creation makes initialize(), getJContentPane() and run() all share one bar
        // instance.
        if (jProgressBar == null)
        {
            jProgressBar = new JProgressBar();
            Border border = BorderFactory.createLineBorder(new Color(0x8900));
            jProgressBar.setBorder(border);
            jProgressBar.setForeground(new Color(0xff890f));
        }
        return jProgressBar;
    }

    private JPanel getImgPanel()
    {
        if (ImgPanel == null)
        {
            ImgPanel = new JPanel()
            {

                public void paintComponent(Graphics g)
                {
                    super.paintComponent(g);
                    Dimension size = getSize();
                    if (backImage != null)
                    {
                        // The picture is stretched to the panel's current size, not drawn at its
                        // native size.
                        g.drawImage(backImage, 0, 0, size.width, size.height,
                                this);
                    }
                }

            };
        }
        return ImgPanel;
    }

    /**
     * 预加载图片并推进进度条，直到进度条走满
     */
    public void run()
    {
        // The bar is reset only after preloading returns, so the visible countdown starts after
        // the load finishes.
        UtilImage.preLoadImg();
        getJProgressBar().setValue(0);
        // With a maximum of 4 and a 400 ms sleep, the bar fills after four steps, about 1.6
        // seconds.
        getJProgressBar().setMaximum(4);
        while (true)
        {
            try
            {
                Thread.sleep(400);
                getJProgressBar().setValue(getJProgressBar().getValue() + 1);
                getJProgressBar().repaint();
                // The check follows the increment, so the loop ends on the step where the value
                // reaches 4.
                if (isStop())
                {
                    break;
                }
            } catch (Exception e){
            	
            }
        }

    }

    public boolean isStop()
    {
        // Using >= instead of == still ends the loop if the value ever overshoots the maximum.
        if (getJProgressBar().getValue() >= getJProgressBar().getMaximum())
        {
            return true;
        }

        return false;
    }

    /**
     * This method initializes this
     * 
     * @return void
     */
    private void initialize()
    {
        backImage = UtilImage.getIntoImg();
        // Fallback size used when there is no picture.
        this.setSize(400, 300);
        if (backImage != null)
        {
            // The bar's preferred height is added so the center area keeps the picture's own
            // height.
            this.setSize(
                    backImage.getWidth(this),
                    backImage.getHeight(this)
                            + getJProgressBar().getPreferredSize().height);
        }

        this.setContentPane(getJContentPane());

        this.getImgPanel().repaint();
    }

    /**
     * This method initializes jContentPane
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJContentPane()
    {
        if (jContentPane == null)
        {
            jContentPane = new JPanel();
            jContentPane.setLayout(new BorderLayout());
            jContentPane.add(getJProgressBar(), BorderLayout.SOUTH);
            jContentPane.add(getImgPanel(), BorderLayout.CENTER);
        }
        return jContentPane;
    }

}
