package com.tf.smartsave;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * The corner above the table's scroll bar: drawn like the column headers, with a close icon;
 * a click on it hides the SmartSave dialog.
 */
public class CornerClickHandler extends JLabel {

    private static final long serialVersionUID = 1L;

    public CornerClickHandler(final SmartSaveDialog dialog) {
        super(new ImageIcon(CornerClickHandler.class.getResource(SmartSaveConstants.IMAGE_PATH + SmartSaveConstants.CLOSE_ICON)));
        setOpaque(true);
        setBackground(SmartSaveConstants.getThemeColor());
        setBorder(BorderFactory.createRaisedBevelBorder());
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                dialog.hideDialog();
            }
        });
    }
}
