/*
 * Panel that paints one image at its top-left corner after the normal panel painting, then paints
 * its children again so they show above the image; with a null image only the panel is painted.
 */
package com.tf.webtop.license.timebomb;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

/**
 * A panel that displays image. 
 */
class ImagePanel extends JPanel {
    
    private static final long serialVersionUID = -4447329938790699630L;
    
    int imageWidth;
    int imageHeight;
    Image image;
    
    public ImagePanel(Image image, int width, int height) {
        this.image = image;
        this.imageWidth = width;
        this.imageHeight = height;
    }
    
    /** 
     * @see javax.swing.JComponent#paint(java.awt.Graphics)
     */
    @Override
    public void paint(Graphics g) {
        super.paint(g);
        
        if (image != null) {
            g.drawImage(image, 0, 0, this);
        }
        
        super.paintChildren(g);
    }
}
