/*
 * Sets only appearance: a FileManagerAction named by the formatted "Tray_Premium" resource string,
 * with a small icon loaded relative to this class, while its behaviour comes from
 * FileManagerAction.
 */
package com.tf.webtop.premium.impl.smb.filemanager;

import com.tf.common.manager.LabelFormatter;
import com.tf.common.awt.ImageLoader;
import com.tf.webtop.WebtopResources;
import com.tf.webtop.premium.abs.filemanager.FileManagerAction;

import javax.swing.Action;

public class SmbFileManagerTrayAction extends FileManagerAction {
    private static final long serialVersionUID = 1L;

    public SmbFileManagerTrayAction() {
    	
        putValue(Action.NAME, LabelFormatter.format(WebtopResources.getString("Tray_Premium")));
        putValue(Action.SMALL_ICON, ImageLoader.getIcon("com/tf/webtop/images/icon_file_manager.png", getClass()));
        
    }

}
