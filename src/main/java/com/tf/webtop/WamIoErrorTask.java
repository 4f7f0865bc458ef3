/*
 * Runnable that shows the WAMIoException resource text in a warning dialog titled with the
 * FrameTitleKey resource.
 */
package com.tf.webtop;

import javax.swing.JOptionPane;

class WamIoErrorTask implements Runnable {

    public void run() {
        JOptionPane.showMessageDialog(null, WebtopResources
                .getString("WAMIoException"), WebtopResources
                .getString("FrameTitleKey"), JOptionPane.WARNING_MESSAGE);
    }
}
