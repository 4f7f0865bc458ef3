/*
 * Forwards every question a file chooser asks to another file-system view, so a subclass can
 * override single answers and keep the rest. The delegate is set once in the constructor and is
 * what each method calls. Return values and exceptions, including the IOException of folder
 * creation, come straight from the delegate.
 */
package com.tf.common.control.impl;

import java.io.File;
import java.io.IOException;

import javax.swing.Icon;
import javax.swing.filechooser.FileSystemView;

/**
 * A file-system view that hands every question to another view (normally the platform's), so
 * that the program's views can change single answers.
 */
public class TFLocalFileDialogFileSystemView extends FileSystemView {

    /**
     * The view that answers each call; protected so a subclass can fall back to it for the answers
     * it changes. It must not be null, since every method dereferences it.
     */
    protected final FileSystemView delegate;

    /**
     * The delegate is kept as given, with no null check.
     */
    public TFLocalFileDialogFileSystemView(FileSystemView delegate) {
        this.delegate = delegate;
    }

    public boolean isRoot(File f) {
        return delegate.isRoot(f);
    }

    public Boolean isTraversable(File f) {
        return delegate.isTraversable(f);
    }

    public String getSystemDisplayName(File f) {
        return delegate.getSystemDisplayName(f);
    }

    public String getSystemTypeDescription(File f) {
        return delegate.getSystemTypeDescription(f);
    }

    public Icon getSystemIcon(File f) {
        return delegate.getSystemIcon(f);
    }

    public boolean isParent(File folder, File file) {
        return delegate.isParent(folder, file);
    }

    public File getChild(File parent, String fileName) {
        return delegate.getChild(parent, fileName);
    }

    public boolean isFileSystem(File f) {
        return delegate.isFileSystem(f);
    }

    /**
     * Any IOException from the delegate reaches the caller unchanged.
     */
    public File createNewFolder(File containingDir) throws IOException {
        return delegate.createNewFolder(containingDir);
    }

    public boolean isHiddenFile(File f) {
        return delegate.isHiddenFile(f);
    }

    public boolean isFileSystemRoot(File dir) {
        return delegate.isFileSystemRoot(dir);
    }

    public boolean isDrive(File dir) {
        return delegate.isDrive(dir);
    }

    public boolean isFloppyDrive(File dir) {
        return delegate.isFloppyDrive(dir);
    }

    public boolean isComputerNode(File dir) {
        return delegate.isComputerNode(dir);
    }

    public boolean isLink(File file) {
        return delegate.isLink(file);
    }

    public File[] getRoots() {
        return delegate.getRoots();
    }

    public File getHomeDirectory() {
        return delegate.getHomeDirectory();
    }

    public File getDefaultDirectory() {
        return delegate.getDefaultDirectory();
    }

    /**
     * Both createFileObject overloads let the delegate build the File, so a delegate with its own
     * file types returns those.
     */
    public File createFileObject(File dir, String filename) {
        return delegate.createFileObject(dir, filename);
    }

    public File createFileObject(String path) {
        return delegate.createFileObject(path);
    }

    /**
     * The useFileHiding flag is passed on as is; hiding is decided by the delegate.
     */
    public File[] getFiles(File dir, boolean useFileHiding) {
        return delegate.getFiles(dir, useFileHiding);
    }

    public File getParentDirectory(File dir) {
        return delegate.getParentDirectory(dir);
    }
}
