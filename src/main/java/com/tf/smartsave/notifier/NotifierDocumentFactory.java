package com.tf.smartsave.notifier;

import com.tf.smartsave.SaveManager;

import java.awt.Window;

import javax.swing.JButton;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * Builds the styled documents shown in a {@link NotifierWindow}: a message whose given parts are
 * bold, optionally followed by a button that opens the SmartSave dialog and closes the notice.
 */
public class NotifierDocumentFactory {

    private NotifierDocumentFactory() {
    }

    /**
     * @param text the message
     * @param filename the part of the message shown in bold
     * @param buttonText label of the button that opens the SmartSave dialog
     */
    public static StyledDocument createButtonDocument(String text, String filename, String buttonText) {
        StyledDocument doc = createTextDocument(text + "\n", new String[] { filename });
        final JButton button = new JButton(buttonText);
        button.addActionListener(e -> {
            Window notice = SwingUtilities.getWindowAncestor(button);
            if (notice != null)
                notice.dispose();
            SaveManager.getInstance().showWindow();
        });
        SimpleAttributeSet attrs = new SimpleAttributeSet();
        StyleConstants.setComponent(attrs, button);
        insert(doc, " ", attrs);
        return doc;
    }

    /**
     * @param msg the message
     * @param bold parts of the message shown in bold
     */
    public static StyledDocument createTextDocument(String msg, String[] bold) {
        StyledDocument doc = new DefaultStyledDocument();
        insert(doc, msg, new SimpleAttributeSet());
        SimpleAttributeSet strong = new SimpleAttributeSet();
        StyleConstants.setBold(strong, true);
        for (String part : bold) {
            int at = msg.indexOf(part);
            if (at >= 0)
                doc.setCharacterAttributes(at, part.length(), strong, false);
        }
        return doc;
    }

    private static void insert(StyledDocument doc, String s, SimpleAttributeSet attrs) {
        try {
            doc.insertString(doc.getLength(), s, attrs);
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
    }
}
