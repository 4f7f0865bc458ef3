/*
 * Stand-in for the suite's editors and viewers (word processor, spreadsheet, presentation, welcome
 * window, help viewer), a separate product that the launcher loads by class name from the
 * application registry. It opens the given file (a local working copy for a URL) and shows its name
 * and text; nothing is edited or saved. Its Open button asks the program's file dialog, as the
 * editors do. One nested class per application type.
 */
package com.tf.stub;

import com.tf.common.api.Document;
import com.tf.common.api.IApplication;
import com.tf.common.control.impl.FileDialogFactory;
import com.tf.common.control.impl.IFileDialog;
import com.tf.common.kong.Kong;
import com.tf.common.manager.ApplicationManager;
import com.tf.io.XFUtil;

import java.awt.BorderLayout;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public abstract class PlainEditor extends Kong implements IApplication {

    private static final long serialVersionUID = 1L;

    /** A document: the file's path and text. */
    static class Text implements Document {
        final String path;

        final String text;

        Text(String path, String text) {
            this.path = path;
            this.text = text;
        }
    }

    public static class Calc extends PlainEditor {
        private static final long serialVersionUID = 1L;

        public Calc() {
            super(1);
        }
    }

    public static class Write extends PlainEditor {
        private static final long serialVersionUID = 1L;

        public Write() {
            super(2);
        }
    }

    public static class Show extends PlainEditor {
        private static final long serialVersionUID = 1L;

        public Show() {
            super(3);
        }
    }

    public static class Welcome extends PlainEditor {
        private static final long serialVersionUID = 1L;

        public Welcome() {
            super(11);
        }
    }

    /** The help viewer, shown in the welcome window type. */
    public static class Help extends PlainEditor {
        private static final long serialVersionUID = 1L;

        public Help() {
            super(11);
        }
    }

    private final int type;

    private final JLabel nameLabel = new JLabel();

    private final JTextArea textArea = new JTextArea();

    private Text document;

    PlainEditor(int type) {
        this.type = type;
    }

    protected void init() {
        setLayout(new BorderLayout());
        textArea.setEditable(false);
        JPanel top = new JPanel(new BorderLayout());
        top.add(nameLabel, BorderLayout.CENTER);
        if (isEditor()) {
            JButton openButton = new JButton("Open...");
            openButton.addActionListener(e -> openWithDialog());
            top.add(openButton, BorderLayout.EAST);
        }
        add(top, BorderLayout.NORTH);
        add(new JScrollPane(textArea), BorderLayout.CENTER);
    }

    protected void dispose() {
        document = null;
        textArea.setText("");
    }

    public Document open(String filePath) {
        String text;
        if (filePath == null) {
            text = "";
        } else {
            try {
                text = new String(Files.readAllBytes(XFUtil.prepareFile(this, filePath).toPath()), StandardCharsets.UTF_8);
            } catch (IOException e) {
                text = "Cannot read the file: " + e;
            }
        }
        document = new Text(filePath, text);
        String name = filePath == null ? "Untitled" : new File(filePath).getName();
        nameLabel.setText(name);
        textArea.setText(text);
        textArea.setCaretPosition(0);
        setDocumentTitle(name);
        return document;
    }

    /** Asks the program's file dialog for a document and lets the launcher open it. */
    private void openWithDialog() {
        IFileDialog dialog = FileDialogFactory.createFileDialog(getWindow(), "Open", 0, 0);
        dialog.setVisible(true);
        if (dialog.getResult() == 0 && dialog.getFile() != null)
            ApplicationManager.getInstance().open(dialog.getDirectory() + dialog.getFile());
    }

    public Document open(File file) {
        return open(file.getPath());
    }

    public int getType() {
        return type;
    }

    public boolean isEditor() {
        return type != 11;
    }

    /** An empty window (no file yet) takes the next file of its type. */
    public boolean canOpen() {
        return getFilePath() == null;
    }

    public Document getDocument() {
        return document;
    }

    public String getFilePath() {
        return document == null ? null : document.path;
    }

    public boolean quit(int option) {
        return true;
    }

    public Window getWindow() {
        return getKongWindow().getDialogOwner();
    }
}
