/*
 * Lazily created singleton that, when premium mode is enabled, creates and launches a file manager
 * and switches file dialogs to the premium factory. Later calls toggle that file manager's
 * activation, refresh the toolbar, and show or hide SWT windows when SWT or the SWT tray is in
 * use.
 */
package com.tf.webtop;

import com.tf.common.control.impl.FileDialogFactory;
import com.tf.common.swt.SwtManager;
import com.tf.webtop.premium.FileManagerFactory;
import com.tf.webtop.premium.abs.filedialog.PremiumFileDialogFactory;
import com.tf.webtop.premium.abs.filemanager.FileManagerConfig;
import com.tf.webtop.toolbar.ToolbarManager;

public class PremiumController {
    private static PremiumController instance;

    private FileManagerConfig fileManager;

    public static PremiumController getInstance() {
        if (instance == null) {
            instance = new PremiumController();
        }
        return instance;
    }

    public void initPremium() {

        if (FileManagerConfig.isPremiumEnabled()) {
            fileManager = FileManagerFactory.createFileManager();
            // If the factory returns null, the file manager is not launched, the dialog factory is
            // not swapped, and setActive later does nothing.
            if (fileManager != null) {
                fileManager.launch();
                FileDialogFactory.setFactory(new PremiumFileDialogFactory());
            }
        }
    }

    public FileManagerConfig getFileManager() {
        return fileManager;
    }

    public void setActive(boolean activated) {
        if (fileManager != null) {
            fileManager.triggerFileManager(activated);
        }
    }

    public void refreshToolbar() {
        ToolbarManager.getInstance().refresh();
    }

    public void showSwtWindows() {
        if (ThinkfreeOffice.useSwt || ThinkfreeOffice.useSwtTray) {
            SwtManager.getInstance().showWindows();
        }

    }

    public void hideSwtWindows() {
        if (ThinkfreeOffice.useSwt || ThinkfreeOffice.useSwtTray) {
            SwtManager.getInstance().hideWindows();
        }
    }
}
