/*
 * Holds several file choosers as tabs of one modal dialog and reports the choice of the tab where
 * the user approved. The choosers are added once with addTab, and the filter and file-name setters
 * then apply to all of them. setVisible resets every chooser, blocks while the dialog is open, and
 * afterwards the getters read from the approved chooser held in the chosen field. When asked, an
 * approved local folder is stored as the local chooser's start folder.
 */
package com.tf.common.control.impl;

import com.tf.io.custom.CustomFileObject;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * An open or save dialog whose tabs are file choosers (for example the online folder and the
 * local disk); the answer is the one of the tab where the user approved.
 */
public class TabbedSwingFileDialog implements IFileDialog {

    private final Component parent;
    private final String title;
    private final boolean changeWorkDir;
    private final JTabbedPane tabs = new JTabbedPane();
    /**
     * In the same order as the tabs.
     */
    private final List<SwingFileDialog> choosers = new ArrayList<SwingFileDialog>();
    private Dimension size;
    private JDialog dialog;
    /**
     * The chooser whose approve closed the dialog; null means cancelled, including closing by the
     * window button.
     */
    private SwingFileDialog chosen;

    /**
     * @param dialogMode 0 open, 1 save (the tabs carry it)
     * @param changeWorkDir whether an approved local folder becomes the folder the local
     *            chooser starts in next time
     */
    public TabbedSwingFileDialog(Component parent, String title, int dialogMode, boolean changeWorkDir) {
        this.parent = parent;
        this.title = title;
        this.changeWorkDir = changeWorkDir;
    }

    /** Adds a chooser (a {@link SwingFileDialog}) as a tab. */
    public void addTab(String tabTitle, IFileDialog fileDialog) {
        final SwingFileDialog chooser = (SwingFileDialog) fileDialog;
        chooser.embedded = true;
        // Each approve or cancel records that tab's result and closes the dialog; the last action
        // before closing decides chosen.
        chooser.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                boolean approved = JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand());
                chooser.setResult(approved ? JFileChooser.APPROVE_OPTION : JFileChooser.CANCEL_OPTION);
                chosen = approved ? chooser : null;
                // Null when the chooser fires while no dialog is showing.
                if (dialog != null) {
                    dialog.dispose();
                }
            }
        });
        choosers.add(chooser);
        tabs.addTab(tabTitle, chooser);
    }

    public void setDialogSize(int width, int height) {
        size = new Dimension(width, height);
    }

    /**
     * Only tabs added before this call get the filters, so addTab must come first; the same holds
     * for setFile.
     */
    public void setFileFilters(String[][] types, int selected) {
        for (SwingFileDialog c : choosers) {
            c.setFileFilters(types, selected);
        }
    }

    public void setFile(String name) {
        for (SwingFileDialog c : choosers) {
            c.setFile(name);
        }
    }

    public void setVisible(boolean visible) {
        if (!visible) {
            if (dialog != null) {
                dialog.dispose();
            }
            return;
        }
        // Resets every tab before each showing, so an answer from an earlier showing cannot come
        // back.
        chosen = null;
        for (SwingFileDialog c : choosers) {
            c.setResult(JFileChooser.CANCEL_OPTION);
            c.configure();
        }
        Window owner = parent instanceof Window ? (Window) parent : SwingUtilities.getWindowAncestor(parent);
        dialog = new JDialog(owner, title, JDialog.ModalityType.APPLICATION_MODAL);
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        dialog.setContentPane(tabs);
        if (size != null) {
            dialog.setSize(size);
        } else {
            dialog.pack();
        }
        dialog.setLocationRelativeTo(parent);
        // Modal: returns only after the dialog is disposed by a chooser action, the close button
        // or setVisible(false).
        dialog.setVisible(true);
        // Cleared so a later chooser action does not dispose a dialog that is gone.
        dialog = null;

        if (chosen != null && changeWorkDir) {
            File dir = chosen.getSelectedFile() != null ? chosen.getSelectedFile().getParentFile() : null;
            // Only local folders are kept; for example an approved file /home/u/a.txt stores
            // /home/u, while a folder of a custom file system is ignored.
            if (dir != null && !(dir instanceof CustomFileObject)) {
                LocalSwingFileDialog.workDirectory = dir;
            }
        }
    }

    public int getResult() {
        return chosen != null ? JFileChooser.APPROVE_OPTION : JFileChooser.CANCEL_OPTION;
    }

    public String getFile() {
        return chosen != null ? chosen.getFile() : null;
    }

    public String getDirectory() {
        return chosen != null ? chosen.getDirectory() : null;
    }
}
