package com.tf.common.control.impl;

import java.awt.Component;

/**
 * Where every part of the program gets its file dialogs: from the installed factory, the plain
 * local one unless the premium edition installed its own. Local folder choosers stay local.
 */
public final class FileDialogFactory {

    private static final AppletFileDialogFactory LOCAL = new AppletFileDialogFactory();

    private static volatile AppletFileDialogFactory factory = LOCAL;

    private FileDialogFactory() {
    }

    public static void setFactory(AppletFileDialogFactory newFactory) {
        factory = newFactory;
    }

    /**
     * An open (0) or save (1) dialog for documents of the type; an approved folder becomes the
     * start folder of the next local dialog.
     */
    public static IFileDialog createFileDialog(Component parent, String title, int dialogMode, int encryptType) {
        return factory.createFileDialog(parent, title, dialogMode, encryptType, true);
    }

    /**
     * A folder chooser: of the local disk, or of the installed factory (on a premium build the
     * online folder).
     *
     * @param local whether a local folder is wanted (such as the local sync folder)
     * @param encryptType the document type the folder is for (folder choosers are not gated by it)
     */
    public static IDirectoryDialog createDirectoryDialog(Component parent, String title, boolean local, int encryptType) {
        return (local ? LOCAL : factory).createDirectoryDialog(parent, title, 0);
    }
}
