package fds.setup.util;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * 公共工具
 */
public class CommonTools {

    /**
     * 显示提示对话框
     * 
     * @param parent 父组件
     * @param message 提示内容
     * @param title 标题
     * @param messageType 对话框类型，如JOptionPane.ERROR_MESSAGE
     */
    public static void showMessageDialog(Component parent, String message, String title, int messageType) {
        JOptionPane.showMessageDialog(parent, message, title, messageType);
    }
}
