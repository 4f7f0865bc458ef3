/*
 * Creates a new window in the given window system, attaches the kong to it, and then registers the
 * kong with the application manager. ApplicationInvokeUnit posts this task to the event thread
 * just before the OpenAppTask for the same kong.
 */
package com.tf.webtop;

import com.tf.common.kong.Kong;
import com.tf.common.kong.KongWindow;
import com.tf.common.kong.WindowSystem;
import com.tf.common.manager.ApplicationManager;

class AddWindowTask implements Runnable{

    final ApplicationInvokeUnit invoker;
    final WindowSystem windowSystem;
    final Kong kong;
    
    AddWindowTask(ApplicationInvokeUnit invoker, WindowSystem windowSystem, Kong kong){
        this.invoker = invoker;
        this.windowSystem = windowSystem;
        this.kong = kong;    
    }
    
    public void run() {        
        KongWindow window = windowSystem.createWindow();                    
        window.setKong(kong);
        // WebtopAppManager.initializeKong reads kong.getKongWindow() to add its listener, so the
        // window has to be attached first.
        ApplicationManager.getInstance().initializeKong(kong);        
    }
}
