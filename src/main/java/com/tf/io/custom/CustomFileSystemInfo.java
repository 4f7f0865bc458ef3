package com.tf.io.custom;

/**
 * A registered custom file system: its root (uri + root path), type, account and how it is shown
 * in file dialogs. The uri + root path is the key that file URLs are matched against.
 */
public class CustomFileSystemInfo {

    private final String uri;
    private final String rootPath;
    private final String user;
    private final String password;
    private final String type;
    private final String displayName;
    private volatile boolean showFileDialog;

    private CustomFileSystemInfo(String uri, String rootPath, String user, String password, String type,
            String displayName, boolean showFileDialog) {
        this.uri = uri;
        this.rootPath = rootPath;
        this.user = user;
        this.password = password;
        this.type = type;
        this.displayName = displayName;
        this.showFileDialog = showFileDialog;
    }

    /** Registers a file system shown in file dialogs. */
    public static void addCustomFileSystemInfo(String uri, String rootPath, String user, String password,
            String type, String displayName) {
        addCustomFileSystemInfo(uri, rootPath, user, password, type, displayName, true, "");
    }

    /** Registers a file system used by URL only, not shown in file dialogs. */
    public static void addCustomFileSystemInfo(String uri, String user, String password, String type) {
        addCustomFileSystemInfo(uri, "", user, password, type, null, false, "");
    }

    /** Registers a file system; the description is not kept. */
    public static void addCustomFileSystemInfo(String uri, String rootPath, String user, String password,
            String type, String displayName, boolean showFileDialog, String description) {
        CustomFileSystemInfo info = new CustomFileSystemInfo(uri, rootPath, user, password, type, displayName,
                showFileDialog);
        CustomFileSystemRegistry.getFileSystemInfoMap().put(info.getKey(), info);
    }

    public static void removeCustomFileSystemInfo(String key) {
        CustomFileSystemRegistry.getFileSystemInfoMap().remove(key);
    }

    public static CustomFileSystemInfo getCustomFileSystemInfo(String key) {
        return CustomFileSystemRegistry.getFileSystemInfoMap().get(key);
    }

    /** uri + root path. */
    public String getKey() {
        return uri + rootPath;
    }

    public String getUri() {
        return uri;
    }

    public String getRootPath() {
        return rootPath;
    }

    public String getUser() {
        return user;
    }

    public String getPassword() {
        return password;
    }

    public String getType() {
        return type;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean isShowFileDialog() {
        return showFileDialog;
    }

    public void setShowFileDialog(boolean showFileDialog) {
        this.showFileDialog = showFileDialog;
    }
}
