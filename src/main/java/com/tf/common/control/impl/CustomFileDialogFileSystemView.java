/*
 * Each override first checks whether the file is a CustomFileObject; if so it answers from that
 * object's own state (directory and hidden flags, parent, listing), and if not it hands the call
 * to the superclass unchanged. Roots of custom file systems are CustomRootFileObject instances,
 * named by themselves or by the CustomFileSystemRegistry entry for their path. Path strings are
 * offered to the registry first, and a child of a custom folder is built by joining with "/" and
 * going back through that same path route. Drive, floppy, computer-node and link questions answer
 * false for custom files without asking the superclass.
 */
package com.tf.common.control.impl;

import com.tf.io.custom.CustomFileObject;
import com.tf.io.custom.CustomFileSystemInfo;
import com.tf.io.custom.CustomFileSystemRegistry;
import com.tf.io.custom.CustomRootFileObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.UIManager;
import javax.swing.filechooser.FileSystemView;

/**
 * A file-system view that shows the files of custom file systems (online folders, local caches)
 * next to local files, which it leaves to the local view.
 */
public class CustomFileDialogFileSystemView extends TFLocalFileDialogFileSystemView {

    public CustomFileDialogFileSystemView(FileSystemView delegate) {
        super(delegate);
    }

    /**
     * The one test every override uses to choose between the custom branch and the superclass.
     */
    private static boolean isCustom(File f) {
        return f instanceof CustomFileObject;
    }

    public boolean isRoot(File f) {
        return isCustom(f) ? f instanceof CustomRootFileObject : super.isRoot(f);
    }

    public boolean isFileSystemRoot(File dir) {
        return isCustom(dir) ? dir instanceof CustomRootFileObject : super.isFileSystemRoot(dir);
    }

    public Boolean isTraversable(File f) {
        return isCustom(f) ? Boolean.valueOf(f.isDirectory()) : super.isTraversable(f);
    }

    /** A root shows its own name or its registered one; other files their name. */
    public String getSystemDisplayName(File f) {
        if (!isCustom(f)) {
            return super.getSystemDisplayName(f);
        }
        // A root's own display name wins; the registry's name for its absolute path is used only
        // when the root gives null, and if both are null the plain file name is returned below.
        if (f instanceof CustomRootFileObject) {
            String name = ((CustomRootFileObject) f).getRootDisplayName();
            CustomFileSystemInfo info = CustomFileSystemRegistry.findInfo(f.getAbsolutePath());
            if (name == null && info != null) {
                name = info.getDisplayName();
            }
            if (name != null) {
                return name;
            }
        }
        return f.getName();
    }

    public String getSystemTypeDescription(File f) {
        // Custom files get no type description.
        return isCustom(f) ? null : super.getSystemTypeDescription(f);
    }

    public Icon getSystemIcon(File f) {
        if (!isCustom(f)) {
            return super.getSystemIcon(f);
        }
        if (f instanceof CustomRootFileObject) {
            return UIManager.getIcon("FileView.hardDriveIcon");
        }
        return UIManager.getIcon(f.isDirectory() ? "FileView.directoryIcon" : "FileView.fileIcon");
    }

    public boolean isParent(File folder, File file) {
        // A null folder is never the parent of a custom file; otherwise the file's parent must
        // equal the folder.
        return isCustom(file) ? folder != null && folder.equals(file.getParentFile()) : super.isParent(folder, file);
    }

    public File getChild(File parent, String fileName) {
        return isCustom(parent) ? createFileObject(parent, fileName) : super.getChild(parent, fileName);
    }

    /** Makes "New Folder" (or "New Folder (n)") in the folder. */
    public File createNewFolder(File containingDir) throws IOException {
        if (!isCustom(containingDir)) {
            return super.createNewFolder(containingDir);
        }
        // The base name is a localized text, so the folder name follows the user's language.
        String base = SwingFileDialog.getLocalizedString("IDS_NEW_FOLDER");
        File folder = createFileObject(containingDir, base);
        // With base B, if B and "B (2)" both exist the loop tries "B (3)" and stops at the first
        // name that does not exist; a null file object also ends the loop.
        for (int i = 2; folder != null && folder.exists(); i++) {
            folder = createFileObject(containingDir, base + " (" + i + ")");
        }
        // A null object or a failed mkdir becomes an IOException, so no folder is returned that
        // was not made.
        if (folder == null || !folder.mkdir()) {
            throw new IOException("cannot create a folder in " + containingDir);
        }
        return folder;
    }

    public boolean isHiddenFile(File f) {
        return isCustom(f) ? f.isHidden() : super.isHiddenFile(f);
    }

    public boolean isDrive(File dir) {
        return !isCustom(dir) && super.isDrive(dir);
    }

    public boolean isFloppyDrive(File dir) {
        return !isCustom(dir) && super.isFloppyDrive(dir);
    }

    public boolean isComputerNode(File dir) {
        return !isCustom(dir) && super.isComputerNode(dir);
    }

    public boolean isLink(File file) {
        return !isCustom(file) && super.isLink(file);
    }

    public File createFileObject(File dir, String filename) {
        if (!isCustom(dir)) {
            return super.createFileObject(dir, filename);
        }
        String path = dir.getAbsolutePath();
        // The "/" is added only when missing, so ".../docs" and ".../docs/" with "a.txt" both give
        // ".../docs/a.txt".
        return createFileObject(path.endsWith("/") ? path + filename : path + "/" + filename);
    }

    /** A URL of a registered file system gives its file object; anything else a local file. */
    public File createFileObject(String path) {
        // "://" must come after at least one character, and a path the registry does not know
        // (null) falls back to a local file.
        File f = path.indexOf("://") > 0 ? CustomFileSystemRegistry.createFileObject(path) : null;
        return f != null ? f : super.createFileObject(path);
    }

    public File[] getFiles(File dir, boolean useFileHiding) {
        if (!isCustom(dir)) {
            return super.getFiles(dir, useFileHiding);
        }
        // A null listing yields an empty array; hidden entries are dropped only when file hiding
        // is on.
        File[] files = dir.listFiles();
        List<File> shown = new ArrayList<File>();
        if (files != null) {
            for (File f : files) {
                if (!useFileHiding || !f.isHidden()) {
                    shown.add(f);
                }
            }
        }
        return shown.toArray(new File[0]);
    }

    public File getParentDirectory(File dir) {
        return isCustom(dir) ? dir.getParentFile() : super.getParentDirectory(dir);
    }
}
