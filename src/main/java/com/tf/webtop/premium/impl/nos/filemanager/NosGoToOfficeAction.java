/*
 * A Swing action that opens the user's office site in the browser. The constructor sets a
 * localized name and an icon found through the class loader. Each time the action is triggered, it
 * asks NosAccountHelper for the office URL of the application's current login model. If a URL
 * comes back, it is handed to TFSystemUtil.openBrowser, and any URL or I/O failure is printed
 * instead of being propagated.
 */
package com.tf.webtop.premium.impl.nos.filemanager;

import com.tf.common.manager.ApplicationManager;
import com.tf.common.net.login.LoginModel;
import com.tf.common.net.login.nos.NosAccountHelper;
import com.tf.common.net.login.nos.NosLoginModel;
import com.tf.common.util.TFSystemUtil;
import com.tf.webtop.WebtopResources;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

public class NosGoToOfficeAction extends AbstractAction {

	private static final long serialVersionUID = 547301752396184231L;

	/**
	 * Instantiates a new nos go to office action.
	 */
	public NosGoToOfficeAction() {

		putValue(NAME, WebtopResources.getString("SID_GOTO_OFFICE"));

		URL url = getClass().getClassLoader().getResource("com/tf/webtop/images/icon_my_office.png");
		ImageIcon icon = new ImageIcon(url);
		putValue(SMALL_ICON, icon);

	}

	/** {@inheritDoc} */
	public void actionPerformed(ActionEvent e) {

		// get site url
		String officeUrl = null;
		{
			LoginModel loginModel = ApplicationManager.getInstance().getLoginModel();
			// The cast requires the application's login model to be a NosLoginModel.
			NosLoginModel nosLoginModel = (NosLoginModel) loginModel;
			officeUrl = NosAccountHelper.getOfficeUrl(nosLoginModel, null);
		}

		// When no URL comes back there is nothing to open, so the action quietly does nothing.
		if (officeUrl == null) {
			return;
		}

		try {
			TFSystemUtil.openBrowser(officeUrl);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}
}
