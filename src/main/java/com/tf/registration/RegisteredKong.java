/*
 * Wraps a Registration as a Kong that is also an IApplication. The constructor stores the
 * registration and adds this object as its listener, so subclasses supply canRegister and
 * onRegistrationResult. The IApplication methods are fixed stubs: no document, file or window,
 * open returns null, and quit always agrees.
 */
package com.tf.registration;

import com.tf.common.api.IApplication;
import com.tf.common.api.Document;
import com.tf.common.kong.Kong;

import java.awt.Window;
import java.io.File;

/**
 * A kong which has a registration running within it.
 *
 */
public abstract class RegisteredKong extends Kong implements IApplication, RegistrationListener {

	private Registration registration;
	
	public RegisteredKong(Registration reg) {
		this.registration = reg;
		reg.addListener(this);
	}
	
	protected Registration getRegistration() {
		return registration;
	}

	public boolean isEditor() {
		return false;
	}

	public boolean canOpen() {
		return false;
	}

	public Document getDocument() {
		return null;
	}

	public String getFilePath() {
		return null;
	}

	public int getType() {
		return 11;
	}

	public Window getWindow() {
		return null;
	}

	public Document open(File file) {
		return null;
	}

	public Document open(String filePath) {
		return null;
	}

	public boolean quit(int chkMod) {
		return true;
	}


}
