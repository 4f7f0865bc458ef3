package com.tf.webtop.premium.abs.filemanager;

import java.lang.reflect.Method;

import javax.swing.Action;

/**
 * A base class for FileManager.
 * 
 * 
 */
public abstract class FileManagerBase {

	FileManagerAction fileManagerAction;
	Action secondaryAction;

	private static FileManagerBase current;

	public FileManagerBase() {
		current = this;
		fileManagerAction = createFileManagerAction();
		secondaryAction = createSecondaryAction();
		loadNativeFileManager();
	}

	protected abstract FileManagerAction createFileManagerAction();

	/**
	 * Creates the secondary Action returned by {@link #getAction()}.
	 * 
	 * @return Action the secondary Action
	 */
	protected abstract Action createSecondaryAction();

	// Initializes the file manager through reflection.
	private void loadNativeFileManager() {
		ClassLoader cl = FileManagerAction.class.getClassLoader();

		try {
			Class fileManagerClass = cl.loadClass("com.tf.filemanager.a");
			Method method = fileManagerClass.getDeclaredMethod("a", (Class[]) null);
			method.invoke(null, (Object[]) null);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void start() {
		fileManagerAction.runFileManager();
	}

	public FileManagerAction getFileManagerAction() {
		return fileManagerAction;
	}

	public Action getAction() {
		return secondaryAction;
	}

	/**
	 * Enables the secondary action, which needs a logged-in user, or disables it.
	 */
	public static void setLoggedIn(boolean loggedIn) {
		if (current != null && current.secondaryAction != null)
			current.secondaryAction.setEnabled(loggedIn);
	}
}
