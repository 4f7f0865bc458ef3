/*
 * Collects name, company and serial in a three-row form. Pressing Register stores them as an
 * ActivationRecord on the LicenseRegistration and starts its registration. The registration's
 * result comes back through onRegistrationResult as a message box. canRegister lets registration
 * proceed only with a non-blank name.
 */
package com.tf.webtop.license;

import com.tf.registration.ActivationRecord;
import com.tf.registration.RegisteredKong;
import com.tf.registration.Registration;
import com.tf.registration.RegistrationResult;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Window of a {@link LicenseRegistration}: name, company and serial, and a Register button.
 */
class LicenseRegistrationKong extends RegisteredKong implements ActionListener {

    private static final long serialVersionUID = 1L;

    private final JTextField nameField = new JTextField(20);
    private final JTextField companyField = new JTextField(20);
    private final JTextField serialField = new JTextField(20);

    LicenseRegistrationKong(LicenseRegistration reg) {
        super(reg);
    }

    protected void init() {
        setDocumentTitle(LicenseStrings.license_title);
        // With 0 rows and 2 columns, GridLayout puts each label beside its field and adds rows as
        // components arrive.
        JPanel form = new JPanel(new GridLayout(0, 2, 4, 4));
        form.add(new JLabel(LicenseStrings.name_label));
        form.add(nameField);
        form.add(new JLabel(LicenseStrings.org_label));
        form.add(companyField);
        form.add(new JLabel(LicenseStrings.serial_label));
        form.add(serialField);
        JButton registerButton = new JButton(LicenseStrings.register_button);
        registerButton.addActionListener(this);
        setLayout(new BorderLayout());
        add(form, BorderLayout.CENTER);
        add(registerButton, BorderLayout.SOUTH);
    }

    protected void dispose() {
    }

    /**
     * The record must be set before performRegistration, because LicenseRegistration.createResult
     * reads it and reports status 100 while it is null; the fields go in exactly as typed,
     * untrimmed.
     */
    public void actionPerformed(ActionEvent e) {
        ((LicenseRegistration) getRegistration()).setRecord(
            new ActivationRecord(serialField.getText(), nameField.getText(), companyField.getText()));
        getRegistration().performRegistration();
    }

    /**
     * A registration needs a name.
     */
    public boolean canRegister(Registration reg) {
        // A name of only spaces counts as empty: "  " trims to length 0 and gives false; company
        // and serial are not checked here.
        return nameField.getText().trim().length() > 0;
    }

    /**
     * Maps the status to a message: 1 is success, 51 empty name, 101 a rejected serial, and every
     * other status, including the 100 for a missing record, shows the generic failure text.
     */
    public void onRegistrationResult(RegistrationResult result) {
        String message;
        switch (result.getStatus()) {
            case 1:
                message = LicenseStrings.license_ok_message;
                break;
            case 51:
                message = LicenseStrings.empty_name_message;
                break;
            case 101:
                message = LicenseStrings.invalid_serial_message;
                break;
            default:
                message = LicenseStrings.regist_reg_failed_message;
        }
        JOptionPane.showMessageDialog(this, message, LicenseStrings.message_title, JOptionPane.INFORMATION_MESSAGE);
    }
}
