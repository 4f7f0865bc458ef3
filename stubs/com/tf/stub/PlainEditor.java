/*
 * Stand-in for the suite's editors and viewers (word processor, spreadsheet, presentation, welcome
 * window, help viewer), a separate product that the launcher loads by class name from the
 * application registry. It opens the given file (a local working copy for a URL) and shows its name
 * and text, which an editor type lets the user change and save: Save writes the text into that
 * local file and hands it to the program: a URL's copy to the save cache (CacheRegistry, which
 * uploads it later), else to XFUtil.saveFile. Open... and Save As... ask the program's file
 * dialog, as the editors do. One nested class per application type.
 */
package com.tf.stub;

import com.tf.common.api.Document;
import com.tf.common.api.IApplication;
import com.tf.common.control.MessageDialogs;
import com.tf.common.control.impl.FileDialogFactory;
import com.tf.common.control.impl.IFileDialog;
import com.tf.common.kong.Kong;
import com.tf.common.manager.ApplicationManager;
import com.tf.io.CacheProvider;
import com.tf.io.CacheRegistry;
import com.tf.io.XFUtil;
import com.tf.io.XFile;

import java.awt.BorderLayout;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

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
        public Calc() {
            super(1);
        }
    }

    public static class Write extends PlainEditor {
        public Write() {
            super(2);
        }
    }

    public static class Show extends PlainEditor {
        public Show() {
            super(3);
        }
    }

    public static class Welcome extends PlainEditor {
        public Welcome() {
            super(11);
        }
    }

    /** The help viewer, shown in the welcome window type. */
    public static class Help extends Welcome {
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
        textArea.setEditable(isEditor());
        JPanel top = new JPanel(new BorderLayout());
        top.add(nameLabel, BorderLayout.CENTER);
        if (isEditor()) {
            JPanel buttons = new JPanel();
            JButton openButton = new JButton("Open...");
            openButton.addActionListener(e -> openWithDialog());
            buttons.add(openButton);
            JButton saveButton = new JButton("Save");
            saveButton.addActionListener(e -> save());
            buttons.add(saveButton);
            JButton saveAsButton = new JButton("Save As...");
            saveAsButton.addActionListener(e -> saveAs());
            buttons.add(saveAsButton);
            top.add(buttons, BorderLayout.EAST);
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
        setDocument(filePath, text);
        textArea.setText(text);
        textArea.setCaretPosition(0);
        return document;
    }

    private void setDocument(String filePath, String text) {
        document = new Text(filePath, text);
        String name = filePath == null ? "Untitled" : new File(filePath).getName();
        nameLabel.setText(name);
        setDocumentTitle(name);
    }

    /**
     * Writes the text into the document's local file (a URL's working copy). The copy goes on
     * through the save cache, which uploads it and keeps it while the document is open:
     * XFUtil.saveFile is the commit at close (it lets the file go once uploaded).
     */
    private void save() {
        String path = getFilePath();
        if (path == null) {
            saveAs();
            return;
        }
        try {
            File local = XFUtil.getLocalFile(path);
            Files.write(local.toPath(), textArea.getText().getBytes(StandardCharsets.UTF_8));
            String full = XFUtil.toFullPath(path);
            int cut = full.lastIndexOf('/') + 1;
            CacheProvider cache = CacheRegistry.getProvider();
            if (cache == null || local.equals(new File(full)))
                XFUtil.saveFile(this, path);
            else if (!cache.loadThroughCache((target, dir, name) -> Files.copy(local.toPath(), target.toPath(),
                    StandardCopyOption.REPLACE_EXISTING) != null, full.substring(0, cut), full.substring(cut)))
                throw new IOException("not saved: " + full);
        } catch (IOException e) {
            MessageDialogs.showMessage(this, "Cannot save the file: " + e);
        }
    }

    /** Asks the program's save dialog for a file, makes it the document and saves it there. */
    private void saveAs() {
        IFileDialog dialog = FileDialogFactory.createFileDialog(getWindow(), "Save As", 1, 0);
        dialog.setVisible(true);
        if (dialog.getResult() != 0 || dialog.getFile() == null)
            return;
        String path = dialog.getDirectory() + dialog.getFile();
        try {
            // a URL gets its working copy from the file, so a new one is made first
            new XFile(path).createNewFile();
            XFUtil.prepareFile(this, path);
        } catch (IOException e) {
            MessageDialogs.showMessage(this, "Cannot save the file: " + e);
            return;
        }
        setDocument(path, textArea.getText());
        save();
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
