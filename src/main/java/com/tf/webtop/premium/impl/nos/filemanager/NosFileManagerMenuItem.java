/*
 * Defines the file-manager menu action. Its constructor sets only the display name and small icon,
 * so what the action does when triggered is inherited from FileManagerAction.
 */
package com.tf.webtop.premium.impl.nos.filemanager;

import com.tf.common.manager.LabelFormatter;
import com.tf.common.awt.ImageLoader;
import com.tf.webtop.WebtopResources;
import com.tf.webtop.premium.abs.filemanager.FileManagerAction;

import javax.swing.Icon;

public class NosFileManagerMenuItem extends FileManagerAction {

	private static final long serialVersionUID = 1L;

	/**
	 * Instantiates a new {@link NosFileManagerMenuItem}.
	 */
	public NosFileManagerMenuItem() {
		// The Tray_Premium label passes through LabelFormatter before it is stored as NAME.
		String name = LabelFormatter.format(WebtopResources.getString("Tray_Premium"));
		this.putValue(NAME, name);
		Icon icon = ImageLoader.getIcon("com/tf/webtop/images/icon_file_manager.png", this.getClass());
		this.putValue(SMALL_ICON, icon);
	}
}
