package com.tf.common.control.laf;

import java.awt.Color;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * The theme of the current look and feel, as the program's own windows colour themselves:
 * its type (classic Windows, a coloured Metal theme, or another), its base colour and the
 * background colour of panels.
 */
public final class TFTheme {

    /** A look and feel without a colour theme of its own. */
    private static final int TYPE_PLAIN = 0;
    /** The classic Windows look. */
    private static final int TYPE_CLASSIC = 1;
    /** A Metal look with a colour theme. */
    private static final int TYPE_COLORED = 2;

    private TFTheme() {
    }

    public static int getThemeType() {
        LookAndFeel laf = UIManager.getLookAndFeel();
        if (laf instanceof MetalLookAndFeel)
            return TYPE_COLORED;
        if (laf != null && laf.getName().startsWith("Windows Classic"))
            return TYPE_CLASSIC;
        return TYPE_PLAIN;
    }

    /** The base colour of the theme: Metal's primary colour, else the control colour. */
    public static Color getThemeColor() {
        if (UIManager.getLookAndFeel() instanceof MetalLookAndFeel)
            return MetalLookAndFeel.getPrimaryControl();
        return UIManager.getColor("control");
    }

    public static Color getBackgroundColor() {
        return UIManager.getColor("Panel.background");
    }
}
