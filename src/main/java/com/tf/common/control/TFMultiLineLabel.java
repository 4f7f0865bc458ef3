package com.tf.common.control;

import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * A label for longer texts: it wraps at word ends and keeps the line breaks of the text.
 */
public class TFMultiLineLabel extends JTextArea {

    private static final long serialVersionUID = 1L;

    public TFMultiLineLabel() {
        setEditable(false);
        setFocusable(false);
        setOpaque(false);
        setLineWrap(true);
        setWrapStyleWord(true);
        setFont(UIManager.getFont("Label.font"));
    }

    public void setLabelText(String text) {
        setText(text);
    }
}
