package com.tf.webtop.premium.abs.filemanager;

import com.tf.common.abs.UiDialog;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An abstract class from which enable a user to interact with FileManager.
 */
public abstract class BaseDialog extends UiDialog implements ActionListener {

	/**
	 * Constructs a new modal <code>dialog</code> without an owner.
	 */
	public BaseDialog() {
		super((Frame) null, true);
		initUi();
	}

	/**
	 * Constructs a new modal <code>dialog</code> with the given owner.
	 * 
	 * @param parent
	 *            the owner dialog.
	 */
	public BaseDialog(Dialog parent) {
		super(parent, true);
		initUi();
	}

	/**
	 * Constructs a new modal <code>dialog</code> with the given owner.
	 * 
	 * @param parent
	 *            the owner frame.
	 */
	public BaseDialog(Frame parent) {
		super(parent, true);
		initUi();
	}

	/**
	 * Called when the dialog is shown.
	 */
	public abstract void onShow();

	/**
	 * Set the components
	 */
	protected abstract void initUi();

	/**
	 * Sets the message of the dialog.
	 * 
	 * @param message
	 *            the message
	 */
	public abstract void setMessage(String message);

	public abstract void actionPerformed(ActionEvent e);

}
