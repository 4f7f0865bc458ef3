/*
 * Shapes the registration page for the current license by removing the sub-panels that do not
 * apply from IDC_REGISTRATION_PANEL. refreshRegistration handles three cases: no license required,
 * a legacy or upgrade-needed license, and otherwise an unregistered product. In the unregistered
 * case, the buy and register buttons get BuyNowListener and RegisterNowListener. Nothing is edited
 * on this page, so applyChanges stores nothing.
 */
package com.tf.webtop.pref;

import com.tf.common.control.TFMultiLineLabel;
import com.tf.common.manager.ProductManager;
import com.tf.webtop.WebtopResources;
import com.tf.webtop.license.LicenseHolder;
import com.tf.webtop.license.LicenseManager;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JPanel;

public class RegistrationPanel extends PrefPage {
	private JButton buyNowButton = null;
	private JButton registerNowButton = null;

	public RegistrationPanel(AdvSettingsDialog parent) {
		super(parent);
	}

	@Override
	public void initControls() {
		refreshRegistration();
	}

	@Override
	public void applyChanges() throws RelaunchRequiredException {
	}

	void refreshRegistration() {
		// Without a license requirement, only the registered view stays, labelled with the premium
		// strings from the dialog resources.
		if (!ProductManager.isLicenseRequired()) {
			JPanel registrationPanel = (JPanel) dialog
					.getControl("IDC_REGISTRATION_PANEL");
			// A missing container leaves the page as built; the label lookups below are
			// null-checked the same way.
			if (registrationPanel != null) {
				registrationPanel.remove((Component) dialog
						.getControl("IDC_UNREGISTERED_PANEL"));
				registrationPanel.remove((Component) dialog
						.getControl("IDC_REGISTRATIONACTION_PANEL"));
				registrationPanel.remove((Component) dialog
						.getControl("IDC_OEM_PANEL"));
				TFMultiLineLabel messageLabel = (TFMultiLineLabel) dialog
						.getControl("IDC_REGISTRATION_REGISTERED_MSG");
				if (messageLabel != null) {
					messageLabel.setLabelText(WebtopResources.getInstance().getDialogResources().getString("IDS_REGISTRATION_PREMIUM"));
				}
				messageLabel = (TFMultiLineLabel) dialog
						.getControl("IDC_REGISTRATION_LICENSETO_MSG");
				if (messageLabel != null) {
					messageLabel.setLabelText(WebtopResources.getInstance().getDialogResources().getString("IDS_REGISTRATION_PREMIUM_USER"));
				}
			}
		} else {
			LicenseHolder.getInstance();
			boolean legacyLicense = LicenseManager
					.getInstance().isLegacyLicense();
			boolean needUpgrading = LicenseManager
					.getInstance().isUpgradeNeeded();
			// Either flag selects the registered view, so the unregistered and action panels are
			// removed.
			if (legacyLicense || needUpgrading) {
				JPanel registrationPanel = (JPanel) dialog
						.getControl("IDC_REGISTRATION_PANEL");
				if (registrationPanel != null) {
					registrationPanel.remove((Component) dialog
							.getControl("IDC_UNREGISTERED_PANEL"));
					registrationPanel.remove((Component) dialog
							.getControl("IDC_REGISTRATIONACTION_PANEL"));
					TFMultiLineLabel messageLabel = (TFMultiLineLabel) dialog
							.getControl("IDC_REGISTRATION_LICENSETO_MSG");
					if (messageLabel != null) {
						// Only an upgrade-needed, non-legacy license shows an empty label. A
						// legacy license shows user and company separated by a newline, as when
						// legacy is true and upgrade is true.
						if (!legacyLicense && needUpgrading) {
							messageLabel.setLabelText("");
						} else {
							String userString = LicenseManager
									.getInstance().getUserName();
							String companyString = LicenseManager
									.getInstance().getCompanyName();
							messageLabel.setLabelText(userString + "\n" + companyString);
						}
					}
					// The OEM panel stays only for an OEM license.
					if (!LicenseManager.getInstance().isOem()) {
						registrationPanel.remove((Component) dialog
								.getControl("IDC_OEM_PANEL"));
					}
				}
			} else { //unregistered
				JPanel registrationPanel = (JPanel) dialog
						.getControl("IDC_REGISTRATION_PANEL");
				if (registrationPanel != null) {
					registrationPanel.remove((Component) dialog
							.getControl("IDC_REGISTERED_PANEL"));
					registrationPanel.remove((Component) dialog
							.getControl("IDC_LICENSETO_PANEL"));
					registrationPanel.remove((Component) dialog
							.getControl("IDC_OEM_PANEL"));
				}


				this.buyNowButton = (JButton) dialog.getControl("IDC_BUY_NOW");
				this.registerNowButton = (JButton) dialog
						.getControl("IDC_REGISTER_NOW");
				
				// When purchase is disabled, the buy button is greyed out and gets no listener.
				if (!LicenseHolder.getInstance().isPurchaseDisabled()) {
					this.buyNowButton.addActionListener(new BuyNowListener(this));
				} else {
					this.buyNowButton.setEnabled(false);
				}

				// Each call in this branch adds another listener, so running refreshRegistration
				// twice makes one click register twice.
				this.registerNowButton.addActionListener(new RegisterNowListener(this));
			}
		}
	}
}
