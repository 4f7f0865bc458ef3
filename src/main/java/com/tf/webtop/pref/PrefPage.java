/*
 * Base preference page with empty hooks that AdvSettingsDialog calls for every page: initControls
 * once, then applyChanges or cancelChanges.
 */
package com.tf.webtop.pref;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class PrefPage implements ActionListener {
    protected AdvSettingsDialog dialog = null;

    public PrefPage(AdvSettingsDialog dialog_) {
        dialog = dialog_;
    }

    public void initControls() {
    }

    public void actionPerformed(ActionEvent evt) {
    }
    
    /**
     * Subclasses throw RelaunchRequiredException to offer a relaunch and DoNotDisposeException to
     * keep the dialog open; the dialog still applies every other page either way.
     */
    public void applyChanges() throws RelaunchRequiredException,
            DoNotDisposeException {
    }
    
    public void cancelChanges() {
    }

}
