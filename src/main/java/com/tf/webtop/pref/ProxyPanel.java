/*
 * Edits the HTTP proxy settings kept in UserProfiles under the premium.* keys: on/off, host, port,
 * and an optional username and password. initControls loads the saved values and treats a missing
 * key as empty or false. setProxyEnabled and setAuthEnabled grey out controls, so the auth fields
 * are live only when both the proxy and the auth box are on. applyChanges validates the input,
 * writes the profile and the JVM http.proxy* system properties, and saves the profile on a
 * separate thread.
 */
package com.tf.webtop.pref;

import com.tf.webtop.UserProfiles;
import com.tf.webtop.WebtopResources;

import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class ProxyPanel extends PrefPage {

	private static final String useProxyKey = "premium.use.proxy";
	private static final String proxyHostKey = "premium.http.proxyHost";
	private static final String proxyPortKey = "premium.http.proxyPort";
	private static final String useAuthKey = "premium.use.auth";
	private static final String proxyUsernameKey = "premium.http.proxyUsername";
	private static final String proxyPasswordKey = "premium.http.proxyPassword";
	
	JRadioButton noProxyRadio;
	JRadioButton useProxyRadio;	

	JPanel proxyPanel;
	JLabel serverLabel;
	JLabel portLabel;
	JTextField serverField;
	JTextField portField;
	JCheckBox authCheckBox;
	JLabel usernameLabel;
	JLabel passwordLabel;
	JTextField usernameField;
	JPasswordField passwordField;	
	
	public ProxyPanel(AdvSettingsDialog parent) {
		super(parent);
	}
		
	@Override
	public void initControls() {
		ButtonGroup radioGroup = new ButtonGroup();
		noProxyRadio	= (JRadioButton) dialog.getControl("IDC_PROXY_NOTUSE_RADIO");
		useProxyRadio	= (JRadioButton) dialog.getControl("IDC_PROXY_USE_RADIO");
		radioGroup.add(noProxyRadio);
		radioGroup.add(useProxyRadio);

		proxyPanel			= (JPanel) dialog.getControl("IDC_PROXY_USE_PANEL");
		serverField			= (JTextField) dialog.getControl("IDC_PROXY_SERVER_TF");
		portField			= (JTextField) dialog.getControl("IDC_PROXY_PORT_TF");
		serverLabel			= (JLabel) dialog.getControl("IDC_PROXY_SERVER_LABEL");
		portLabel			= (JLabel) dialog.getControl("IDC_PROXY_PORT_LABEL");
		
		authCheckBox		= (JCheckBox) dialog.getControl("IDC_PROXY_CHECK_AUTH");
		usernameLabel		= (JLabel) dialog.getControl("IDC_PROXY_USERNAME_LABEL");
		passwordLabel		= (JLabel) dialog.getControl("IDC_PROXY_PASSWORD_LABEL");
		usernameField		= (JTextField) dialog.getControl("IDC_PROXY_USERNAME_TF");
		passwordField		= (JPasswordField) dialog.getControl("IDC_PROXY_PASSWORD_TF");
		proxyPanel.setBorder(BorderFactory.createTitledBorder(""));
		
		noProxyRadio.addActionListener(this);
		useProxyRadio.addActionListener(this);
		authCheckBox.addActionListener(this);

		// A missing key, or any value other than true in any case, means no proxy.
		boolean useProxy = UserProfiles.getInstance().getProperty(useProxyKey, "false").equalsIgnoreCase("true");
		if (useProxy) {
			useProxyRadio.setSelected(true);
			noProxyRadio.setSelected(false);
		} else {
			noProxyRadio.setSelected(true);
			useProxyRadio.setSelected(false);
			authCheckBox.setSelected(false);
		}
		// This reads the auth box before the saved auth flag is loaded, so setAuthEnabled is
		// applied again once the flag is set.
		setProxyEnabled(useProxy);
		
		String server = UserProfiles.getInstance().getProperty(proxyHostKey);
		if (server == null) {
			server = "";
		}
		serverField.setText(server);

		String port = UserProfiles.getInstance().getProperty(proxyPortKey);
		if (port == null) {
			port = "";
		}
		portField.setText(port);
		
		boolean useAuth = UserProfiles.getInstance().getProperty(useAuthKey, "false").equalsIgnoreCase("true");
		authCheckBox.setSelected(useAuth);
		setAuthEnabled(useAuth && useProxy);

		String username = UserProfiles.getInstance().getProperty(proxyUsernameKey);
		if (username == null) {
			username = "";
		}
		usernameField.setText(username);
		
		String password = UserProfiles.getInstance().getProperty(proxyPasswordKey);
		if (password == null) {
			password = "";
		}
		passwordField.setText(password);
	}
	
	private void setProxyEnabled(boolean enable) {
		serverField.setEnabled(enable);
		portField.setEnabled(enable);
		serverLabel.setEnabled(enable);
		portLabel.setEnabled(enable);
		authCheckBox.setEnabled(enable);
		setAuthEnabled(authCheckBox.isSelected() && enable);
	}
	
	private void setAuthEnabled(boolean enable) {
		usernameLabel.setEnabled(enable);
		passwordLabel.setEnabled(enable);
		usernameField.setEnabled(enable);
		passwordField.setEnabled(enable);
	}
	
	/**
	 * Shared by both radios and the auth box: the enabled state is recomputed from the current
	 * selections, whichever control fired.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		boolean enable = useProxyRadio.isSelected();
		setProxyEnabled(enable);
		if (enable) {
			boolean auth = authCheckBox.isSelected();
			if (auth) {
				setAuthEnabled(auth);
			}
		}
	}
	
	@Override
	public void applyChanges() throws RelaunchRequiredException, DoNotDisposeException {
		// relaunch no need
		
		// live update
		// update UserProfiles and system properties
		UserProfiles.getInstance().put(useProxyKey, Boolean.toString(useProxyRadio.isSelected()));
		// The on/off flag is already stored at this point, so it stays stored even when an empty
		// field stops the apply below.
		if (useProxyRadio.isSelected()) {
			
			String server = serverField.getText();
			// An empty server or port shows a message and throws DoNotDisposeException before any
			// host, port or system property is written.
			if (server == null || server.equalsIgnoreCase("")) {		// error -> no set props
				JOptionPane.showMessageDialog(dialog, WebtopResources.getInstance().getDialogResources().getString("MSG_PROXY_SERVER_EMPTY"));
				throw new DoNotDisposeException();
			}
			
			String port = portField.getText();
			if (port == null || port.equalsIgnoreCase("")) {			// error -> no set props
				JOptionPane.showMessageDialog(dialog, WebtopResources.getInstance().getDialogResources().getString("MSG_PROXY_PORT_EMPTY"));
				throw new DoNotDisposeException();
			}

			UserProfiles.getInstance().put(proxyHostKey, server);
			UserProfiles.getInstance().put(proxyPortKey, port);
			// http.proxyHost and http.proxyPort are the JDK's standard HTTP proxy properties, so
			// new connections in this JVM use them without a relaunch.
			System.setProperty("http.proxyHost", server);
			System.setProperty("http.proxyPort", port);
			
			UserProfiles.getInstance().put(useAuthKey, Boolean.toString(authCheckBox.isSelected()));
			if (authCheckBox.isSelected()) {

				String username = usernameField.getText();
				// getPassword returns a char array, which is turned into a String for the profile.
				String password = String.valueOf(passwordField.getPassword());
				
				UserProfiles.getInstance().put(proxyUsernameKey, username);
				UserProfiles.getInstance().put(proxyPasswordKey, password);
				
			} else {
				// With auth off, the credential properties are cleared to empty strings.
				System.setProperty("http.proxyUsername", "");
				System.setProperty("http.proxyPassword", "");
			}
		} else {
			// Turning the proxy off blanks all four properties; the saved host, port and
			// credentials stay in the profile.
			System.setProperty("http.proxyHost", "");
			System.setProperty("http.proxyPort", "");
			System.setProperty("http.proxyUsername", "");
			System.setProperty("http.proxyPassword", "");
		}
		
		// save the prop
		SystemPropertiesSaver saver = new SystemPropertiesSaver(this);
		// The profile is saved on its own thread, so apply returns without waiting for the write;
		// this point is reached only when validation passed.
		Thread t = new Thread(saver, "SystemProperties Saver");
		t.start();

	}

}
