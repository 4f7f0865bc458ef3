/*
 * Starts registration through LicenseHolder's register on each click of its button; the stored
 * panel is not read.
 */
package com.tf.webtop.pref;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.tf.webtop.license.LicenseHolder;

class RegisterNowListener implements ActionListener {
	final RegistrationPanel panel;

	RegisterNowListener(RegistrationPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		LicenseHolder.getInstance().register();
	}
}
