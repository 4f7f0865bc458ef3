/*
 * A small fixed-size dialog that shows a login notice with an OK button. initUi builds a padded
 * light-grey panel holding a message label and the button. setMessage writes to that label, so
 * initUi must have run first. onShow sizes the dialog to 400 by 150, centres it on screen and
 * shows it, and OK disposes it. The title and button text come from a login resource bundle that
 * is loaded on first use and shared by all instances.
 */
package com.tf.webtop.premium.impl.nos.filemanager;

import com.tf.common.i18n.LocaleManager;
import com.tf.common.util.LocalizedBundle;
import com.tf.io.custom.provider.nos.NosFileObject;
import com.tf.webtop.premium.abs.filemanager.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.MissingResourceException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

public class NosLoginMessageDialog extends BaseDialog {

	private static final long serialVersionUID = 1L;

	private JLabel messageLabel;
	private JButton okButton;

	/**
	 * Stays null until the first getResourceString call. A failed load leaves it null, so the next
	 * lookup tries again.
	 */
	private static LocalizedBundle resources = null;

	private static final void loadResources() {
		try {
			// The bundle is resolved for the current LocaleManager locale, using the class loader
			// of NosFileObject.
			resources = LocalizedBundle.getBundle("com.tf.webtop.resources.LoginResource", LocaleManager.getLocale(), NosFileObject.class.getClassLoader());
		} catch (MissingResourceException e) {
			e.printStackTrace();
		}
	}

	private static final String getResourceString(String key) {
		if (resources == null) {
			loadResources();
		}
		return resources.getString(key);
	}

	@Override
	protected void initUi() {
		this.setTitle(getResourceString("IDS_LOGIN"));
		this.setResizable(false);
		this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		// One grey is applied to the content panel, message panel and label. The button panel is
		// made transparent instead, so the same colour shows through.
		final Color backgroundColor = new Color(244, 244, 244);

		JPanel contents = new JPanel(new BorderLayout());
		// Insets are 20 px at top and bottom and 50 px at left and right.
		contents.setBorder(BorderFactory.createEmptyBorder(20, 50, 20, 50));
		contents.setBackground(backgroundColor);

		JPanel messagePanel = new JPanel(new BorderLayout());
		messagePanel.setBackground(backgroundColor);
		messageLabel = new JLabel();
		messageLabel.setBackground(backgroundColor);
		messagePanel.add(messageLabel, BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel();
		okButton = new JButton(getResourceString("IDS_OK"));
		okButton.addActionListener(this);
		buttonPanel.setOpaque(false);
		buttonPanel.add(okButton);

		contents.add(messagePanel, BorderLayout.CENTER);
		contents.add(buttonPanel, BorderLayout.SOUTH);

		add(contents);

	}

	@Override
	public void onShow() {
		setSize(400, 150);
		setLocationRelativeTo(null);
		setVisible(true);
	}

	@Override
	public void setMessage(String message) {
		messageLabel.setText(message);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Only events from the OK button close the dialog.
		if (e.getSource() == okButton) {
			dispose();
		}
	}
}
