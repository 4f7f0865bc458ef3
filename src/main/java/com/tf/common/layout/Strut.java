package com.tf.common.layout;

import java.awt.Dimension;

import javax.swing.Box;

/**
 * An invisible spacer of fixed width for horizontal box layouts.
 */
public class Strut extends Box.Filler {

    private static final long serialVersionUID = 1L;

    public Strut(int width) {
        super(new Dimension(width, 0), new Dimension(width, 0), new Dimension(width, Short.MAX_VALUE));
    }
}
