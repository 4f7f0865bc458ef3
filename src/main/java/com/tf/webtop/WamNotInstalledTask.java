/*
 * Runnable that shows the WAMNotInstalledPackageException resource text in a warning dialog titled
 * with the FrameTitleKey resource.
 */
package com.tf.webtop;

import javax.swing.JOptionPane;

class WamNotInstalledTask implements Runnable {

    public void run() {
        JOptionPane.showMessageDialog(null, WebtopResources
                .getString("WAMNotInstalledPackageException"), WebtopResources
                .getString("FrameTitleKey"), JOptionPane.WARNING_MESSAGE);
    }
}
