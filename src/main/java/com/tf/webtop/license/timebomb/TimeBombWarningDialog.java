/*
 * Modal warning dialog that shows a multi-line message with an OK button and a hide checkbox.
 * Pressing OK with the box ticked stores and saves the hide property that AspTimeBomb checks
 * before showing the next warning, and closing the window through DialogCloseAdapter disposes the
 * dialog without saving.
 */
package com.tf.webtop.license.timebomb;

import com.tf.common.abs.UiDialog;
import com.tf.common.control.TFMultiLineLabel;
import com.tf.webtop.UserProfiles;
import com.tf.webtop.WebtopResources;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;

/**
 * A dialog that displays ASP Time bomb messages.
 * 
 */
public class TimeBombWarningDialog extends UiDialog implements ActionListener {

    private static final long serialVersionUID = 4372545488032720720L;

    private TFMultiLineLabel multiLineLabel = null;
    private JCheckBox hideCheckBox = null;
    private JButton okButton = null;

    public TimeBombWarningDialog(String msg) {
        setModal(true);

        setResourceLoader(getClass().getClassLoader());
        loadLayout("com/tf/webtop/resources/TimeBombWarningDlg.ui", WebtopResources.getInstance()
                .getDialogResources());

        addWindowListener(new DialogCloseAdapter(this));
        initContent(msg);
    }

    private void initContent(String msg) {
        setTitle(WebtopResources.getString("FrameTitleKey"));

        multiLineLabel = (TFMultiLineLabel) findComponent("IDC_TBOMB_MULTILABEL");
        hideCheckBox = (JCheckBox) findComponent("IDC_TBOMB_CHECKBOX");
        okButton = (JButton) findComponent("IDC_TBOMB_OK_BUTTON");

        multiLineLabel.setLabelText(msg);
        okButton.addActionListener(this);

        okButton.requestFocus();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == okButton) {
            if (hideCheckBox.isSelected()) {
                // Only the presence of the property matters, since AspTimeBomb tests it just for
                // null; save writes it so it persists.
                UserProfiles.getInstance().setProperty("ATB_KEY_HIDE", "ATB_KEY_HIDE");
                UserProfiles.getInstance().save();
            }
            this.dispose();
        }
    }
}
