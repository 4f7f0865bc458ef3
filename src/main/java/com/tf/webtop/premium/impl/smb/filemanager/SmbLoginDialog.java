/*
 * A fixed-size dialog with one message label and an OK button. initUi builds the layout with texts
 * read from a shared login resource bundle that is loaded on first use. setMessage fills the
 * label, onShow sizes, centres and displays the dialog, and OK disposes it. setMessage needs
 * initUi to have run first, because messageLabel is created only there and is otherwise null.
 */
package com.tf.webtop.premium.impl.smb.filemanager;

import com.tf.common.i18n.LocaleManager;
import com.tf.common.util.LocalizedBundle;
import com.tf.webtop.premium.abs.filemanager.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.MissingResourceException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 메시지와 확인 버튼을 보여주는 로그인 Dialog.
 */
public class SmbLoginDialog extends BaseDialog {
    
    private static final long serialVersionUID = 1L;

    /*
     * Message Label
     */
    private JLabel messageLabel;

    /*
     * OK Button
     */
    private JButton okButton;

    /**
     * Shared by all instances and loaded on first use; it stays null if the bundle is missing.
     */
    private static LocalizedBundle resources = null;

    private static final void loadResources() {
        try {
            resources = LocalizedBundle
                    .getBundle("com.tf.webtop.resources.LoginResource", LocaleManager
                            .getLocale(), SmbLoginDialog.class.getClassLoader());
        } catch (MissingResourceException mre) {
            // A missing bundle is only printed, which leaves resources null.
            mre.printStackTrace();
        }
    }

    private static final String getResourceString(String key) {
        if (resources == null) {
            loadResources();
        }
        // While resources is null, each call tries loading again; if that fails too, this line
        // throws NullPointerException.
        return resources.getString(key);
    }

    /**
     * {@inheritDoc}
     */ 
    @Override
    protected void initUi() {
        setTitle(getResourceString("IDS_LOGIN"));
        setResizable(false);
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        
        // Opaque light grey shared by the panels; the button panel is made transparent instead, so
        // the base panel's colour shows through it.
        Color backgroundColor = new Color(244, 244, 244, 255);

        JPanel basePanel = new JPanel(new BorderLayout());
        // Padding of 20 px at top and bottom and 50 px at left and right around the content.
        basePanel.setBorder(BorderFactory.createEmptyBorder(20, 50, 20, 50));
        basePanel.setBackground(backgroundColor);

        // Message Label 부분
        JPanel viewPanel = new JPanel(new BorderLayout());
        viewPanel.setBackground(backgroundColor);
        messageLabel = new JLabel();
        messageLabel.setBackground(backgroundColor);
        viewPanel.add(messageLabel, BorderLayout.CENTER);

        // Button 한개
        JPanel buttonPanel = new JPanel();
        okButton = new JButton(getResourceString("IDS_OK"));
        // The dialog is its own listener, and actionPerformed filters on the event source.
        okButton.addActionListener(this);
        buttonPanel.setOpaque(false);
        buttonPanel.add(okButton);

        basePanel.add(viewPanel, BorderLayout.CENTER);
        basePanel.add(buttonPanel, BorderLayout.SOUTH);
        
        add(basePanel);
    }
    
    /**
     * {@inheritDoc}
     */ 
    @Override
    public void onShow() {
        // The size is reset to 400 x 150 each time it is shown, and a null relative component
        // centres it on the screen.
        setSize(400, 150);
        setLocationRelativeTo(null);        
        setVisible(true);
    }

    /**
     * 메시지를 세팅해준다.
     * 
     * @param message
     *            Dialog Message
     */
    @Override
    public void setMessage(String message) {
        messageLabel.setText(message);
    }

    /**
     * {@inheritDoc}
     */ 
    @Override
    public void actionPerformed(ActionEvent e) {        
        // Only the OK button closes the dialog; other events routed here are ignored.
        if (e.getSource() == okButton) {
            dispose();
        }
    }

}
