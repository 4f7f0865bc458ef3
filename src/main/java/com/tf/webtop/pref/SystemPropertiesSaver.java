/*
 * Runnable that saves UserProfiles; ProxyPanel starts it on its own thread after applying changes.
 */
package com.tf.webtop.pref;

import com.tf.webtop.UserProfiles;

class SystemPropertiesSaver 
implements Runnable 
{
    final ProxyPanel panel;

    
    SystemPropertiesSaver(ProxyPanel panel) {
        this.panel = panel;
    }
    
    
    public void run() {
		UserProfiles.getInstance().save();
    }
    
}
