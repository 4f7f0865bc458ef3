package com.tf.common.api;

import java.awt.Window;
import java.io.File;

/**
 * An application (editor, viewer or tool window) run by the launcher inside a Kong window.
 */
public interface IApplication {

    /** Application type: 1 calc, 2 write, 3 show, 4 file manager, 11 welcome, 0 release note. */
    int getType();

    boolean isEditor();

    /** True when the application can take a document now. */
    boolean canOpen();

    Document getDocument();

    /** Path of the open document, or null. */
    String getFilePath();

    /** Opens the document at the path; null opens an empty one. */
    Document open(String filePath);

    Document open(File file);

    /** Asked before the window closes; false keeps it open. */
    boolean quit(int option);

    Window getWindow();
}
