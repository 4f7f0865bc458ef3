/*
 * Stand-in for the separate file-manager (sync) module of the premium edition, which the program
 * starts by reflection under this name: a() when the premium file manager is built, b() when the
 * user opens it. This stand-in shows the files of the local sync folder in a plain window.
 */
package com.tf.filemanager;

import com.tf.webtop.PremiumController;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/** Stand-in file-manager module: lists the sync folder. */
public class a {

    private static JFrame frame;
    private static final JLabel folder = new JLabel();
    private static final DefaultListModel<String> files = new DefaultListModel<String>();

    /** Prepares the (hidden) window. */
    public static void a() {
        SwingUtilities.invokeLater(() -> {
            if (frame == null) {
                frame = new JFrame("File Manager");
                frame.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
                frame.add(folder, BorderLayout.NORTH);
                frame.add(new JScrollPane(new JList<String>(files)), BorderLayout.CENTER);
                frame.setSize(420, 320);
            }
        });
    }

    /** Shows the window with the current content of the sync folder. */
    public static void b() {
        String dir = PremiumController.getInstance().getFileManager().getSyncDirectory();
        SwingUtilities.invokeLater(() -> {
            if (frame == null) {
                a();
                SwingUtilities.invokeLater(a::b);
                return;
            }
            files.clear();
            String[] names = new File(dir).list();
            if (names != null) {
                java.util.Arrays.sort(names);
                for (String n : names) {
                    files.addElement(n);
                }
            }
            frame.setTitle("File Manager - " + dir);
            folder.setText(dir);
            frame.setVisible(true);
            frame.toFront();
        });
    }
}
