/*
 * Opens the purchase page through LicenseHolder on each click of the button it is attached to; the
 * stored panel is not read.
 */
package com.tf.webtop.pref;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.tf.webtop.license.LicenseHolder;

class BuyNowListener implements ActionListener {
	final RegistrationPanel panel;

	
	BuyNowListener(RegistrationPanel panel) {
		this.panel = panel;
	}
	
	public void actionPerformed(ActionEvent e) {
		LicenseHolder.openPurchasePage();
	}

}
