package com.tf.common.control.impl;

import com.tf.common.i18n.LocaleManager;
import com.tf.common.util.LocalizedBundle;
import com.tf.io.custom.CustomFileObject;

import java.awt.Component;
import java.io.File;
import java.util.Locale;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileSystemView;

/**
 * The Swing file chooser of the program. Shown on its own, {@code setVisible(true)} opens it as
 * a modal dialog ({@link #openDialog()}, which first calls {@link #configure()}); inside a
 * {@link TabbedSwingFileDialog} it is one tab.
 */
public class SwingFileDialog extends JFileChooser {

    private static final long serialVersionUID = 1L;

    private static LocalizedBundle resources;

    protected final Component parent;

    private int result = CANCEL_OPTION;
    private String initialDirectory;
    private String presetFile;
    boolean embedded;

    public SwingFileDialog(Component parent, FileSystemView fsv, String title, int dialogType) {
        super(fsv);
        this.parent = parent;
        setDialogType(dialogType);
        setDialogTitle(title);
    }

    protected static String getLocalizedString(String key) {
        if (resources == null) {
            resources = LocalizedBundle.getBundle("com.tf.common.control.impl.FileDialogResource",
                    LocaleManager.getLocale(), SwingFileDialog.class.getClassLoader());
        }
        return resources.getString(key);
    }

    /** Shows the folder, given as a local path or a custom file-system URL. */
    public void setDirectory(String dir) {
        initialDirectory = dir;
        File f = getFileSystemView().createFileObject(dir);
        if (f != null) {
            setCurrentDirectory(f);
        }
    }

    public void setFile(String name) {
        presetFile = name;
    }

    public void setFileFilters(String[][] types, int selected) {
        resetChoosableFileFilters();
        FileFilter chosen = null;
        for (int i = 0; i < types.length; i++) {
            if (types[i] == null || types[i].length < 2 || types[i][1] == null) {
                continue;
            }
            ExtensionFilter filter = new ExtensionFilter(types[i][1]);
            filter.description = types[i][0];
            addChoosableFileFilter(filter);
            if (i == selected) {
                chosen = filter;
            }
        }
        if (chosen != null) {
            setFileFilter(chosen);
        }
    }

    /** Opens the dialog when shown on its own; as a tab it only shows or hides the chooser. */
    public void setVisible(boolean visible) {
        if (visible && !embedded) {
            openDialog();
        } else {
            super.setVisible(visible);
        }
    }

    /** Prepares the chooser right before it is shown: the proposed file name. */
    public void configure() {
        if (presetFile != null && getCurrentDirectory() != null) {
            setSelectedFile(getFileSystemView().createFileObject(getCurrentDirectory(), presetFile));
        }
    }

    /** Shows the chooser as a modal dialog and keeps the answer. */
    public void openDialog() {
        configure();
        if (getWidth() > 0 && getHeight() > 0) {
            setPreferredSize(getSize());
        }
        result = showDialog(parent, null);
    }

    void setResult(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }

    public String getFile() {
        File f = getSelectedFile();
        if (result != APPROVE_OPTION || f == null || getFileSelectionMode() == DIRECTORIES_ONLY) {
            return null;
        }
        return f.getName();
    }

    /**
     * In folder mode the picked folder (the one first shown if cancelled); otherwise the folder
     * of the chosen file, ending with its separator.
     */
    public String getDirectory() {
        File f = getSelectedFile();
        if (getFileSelectionMode() == DIRECTORIES_ONLY) {
            if (result == APPROVE_OPTION && f != null) {
                return f.getAbsolutePath();
            }
            return initialDirectory;
        }
        if (result != APPROVE_OPTION || f == null) {
            return null;
        }
        File dir = f.getParentFile() != null ? f.getParentFile() : getCurrentDirectory();
        String sep = dir instanceof CustomFileObject ? "/" : File.separator;
        String path = dir.getAbsolutePath();
        return path.endsWith(sep) ? path : path + sep;
    }

    /**
     * Shows folders and the files with one extension.
     */
    public static class ExtensionFilter extends FileFilter {

        private final String extension;
        String description;

        public ExtensionFilter(String extension) {
            this.extension = extension.startsWith(".") ? extension.substring(1) : extension;
        }

        /** Whether the file name ends with ".extension" (any case). */
        public boolean matches(File f) {
            return f.getName().toLowerCase(Locale.US).endsWith("." + extension.toLowerCase(Locale.US));
        }

        public boolean accept(File f) {
            return f.isDirectory() || matches(f);
        }

        public String getDescription() {
            String pattern = "*." + extension;
            return description != null ? description + " (" + pattern + ")" : pattern;
        }
    }
}
