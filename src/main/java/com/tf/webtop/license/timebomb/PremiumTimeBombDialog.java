/*
 * Modal dialog built from a layout resource that shows the premium image, a message, and download
 * and close buttons, and records which was pressed. The result starts as NO_OPTION, so closing the
 * window without a button reports no, while the download button sets OK_OPTION. Callers pack,
 * center and show it, then read getResult after setVisible returns.
 */
package com.tf.webtop.license.timebomb;

import com.tf.common.abs.UiDialog;
import com.tf.webtop.WebtopResources;
import com.tf.webtop.license.LicenseResources;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Dialog that informs Premium timebomb message.
 * 
 */
class PremiumTimeBombDialog extends UiDialog implements ActionListener {

    private static final long serialVersionUID = -8645718186880176476L;
    
    private int selectedResult = JOptionPane.NO_OPTION;
    
    public PremiumTimeBombDialog(String message) {
        setModal(true);
        
        // Resources for the layout load through this class's own class loader, set before
        // loadLayout reads the file.
        setResourceLoader(getClass().getClassLoader());
        loadLayout("com/tf/webtop/resources/PremiumTimeBombDlg.ui", WebtopResources.getInstance().getDialogResources());
        
        buildLayout(message);
    }
    
    /**
     * Build layout.
     */
    private void buildLayout(String message) {
        WebtopResources res = WebtopResources.getInstance();
        
        Image image = res.loadImage("com/tf/webtop/images/premium_timebomb.gif");
        
        int imageWidth = 0;
        int imageHeight = 0;
        
        // If the image fails to load the panel gets zero size and paints nothing; getWidth and
        // getHeight return -1 while the size is not yet known.
        if (image != null) {
            imageWidth = image.getWidth(this);
            imageHeight = image.getHeight(this);
        }
        
        ImagePanel panel = new ImagePanel(image, imageWidth, imageHeight);
        panel.setPreferredSize(new Dimension(imageWidth, imageHeight));
        ((JPanel) findComponent("CID_PANEL_IMAGE")).add(panel);
        
        String dialogTitle = LicenseResources.getString("PremiumTimeBombTitle");
        String yesButton = LicenseResources.getString("PremiumTimeBombYesButton");
        String noButton = LicenseResources.getString("PremiumTimeBombNoButton");
        
        setTitle(dialogTitle);
        
        JLabel msgLabel = (JLabel) findComponent("CID_LABEL_MSG");
        JButton yesBtn = (JButton) findComponent("CID_BUTTON_DOWNLOAD");
        JButton noBtn = (JButton) findComponent("CID_BUTTON_CLOSE");
        
        msgLabel.setText(message);
        yesBtn.setText(yesButton);
        noBtn.setText(noButton);
        
        // Fixed commands matched in actionPerformed, where any command other than OK counts as no.
        yesBtn.setActionCommand("OK");
        noBtn.setActionCommand("NO");
        
        yesBtn.addActionListener(this);
        noBtn.addActionListener(this);
        
        // set background color white
        JPanel panelContent = (JPanel) findComponent("CID_PANEL_CONTENT");
        JPanel panelMsg = (JPanel) findComponent("CID_PANEL_MSG");
        JPanel panelButton = (JPanel) findComponent("CID_PANEL_BUTTON");
        
        panelContent.setBackground(Color.white);
        panelMsg.setBackground(Color.white);
        panelButton.setBackground(Color.white);
    }

    /**
     * Returns selected value.
     * @return JOptionPane.OK_OPTION or JOptionPane.NO_OPTION.
     */
    public int getResult() {
        return selectedResult;
    }

    /**
     * @see ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();
        
        if (cmd.equals("OK")) {
            selectedResult = JOptionPane.OK_OPTION;
            dispose();
        } else {
            selectedResult = JOptionPane.NO_OPTION;
            dispose();
        }
    }
}
