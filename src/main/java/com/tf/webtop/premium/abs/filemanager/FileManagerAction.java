/*
 * Runs the file manager: the first call on an action instance starts a WebtopLauncher, and each
 * call then invokes the static no-argument method b of class a through reflection.
 */
package com.tf.webtop.premium.abs.filemanager;

import com.tf.webtop.WebtopLauncher;

import java.awt.event.ActionEvent;
import java.lang.reflect.Method;

import javax.swing.AbstractAction;

public class FileManagerAction extends AbstractAction {
	private boolean initialized = false;

	public void actionPerformed(ActionEvent e) {
		runFileManager();
	}

	public void runFileManager() {
		// The webtop launcher is started on first use only.
		if (initialized == false) {
			WebtopLauncher launcher = new WebtopLauncher(null);
			launcher.start();
			initialized = true;
		}

		ClassLoader cl = FileManagerAction.class.getClassLoader();

		try {
			// The class is looked up through this class's loader on every call, and any failure,
			// including an exception thrown by b, is printed and swallowed.
			Class fileManagerClass = cl.loadClass("com.tf.filemanager.a");
			Method method = fileManagerClass.getDeclaredMethod("b", (Class[]) null);
			method.invoke(null, (Object[]) null);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
