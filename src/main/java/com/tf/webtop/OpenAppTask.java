/*
 * Opens the file in the application on the event thread, then optionally makes its window visible
 * and brings it forward. The three-argument constructor leaves show false and is used for a newly
 * created instance. ApplicationInvokeUnit passes true when it reuses an empty window. The
 * application must be a Kong, because it is cast before the window is touched.
 */
package com.tf.webtop;

import com.tf.common.api.IApplication;
import com.tf.common.kong.Kong;

class OpenAppTask implements Runnable{

    final ApplicationInvokeUnit invoker;
    IApplication app;
    String fileName;
    boolean show;
    
    OpenAppTask(ApplicationInvokeUnit invoker, IApplication app, String fileName){
        this.invoker = invoker;
        this.app = app;
        this.fileName = fileName;
    }

    OpenAppTask(ApplicationInvokeUnit invoker, IApplication app, String fileName,
            boolean show) {
        this.invoker = invoker;
        this.app = app;
        this.fileName = fileName;
        this.show = show;
    }

    public void run() {
        app.open(fileName);     
        Kong kong = (Kong)app;

        if(show){
            kong.getKongWindow().setVisible(true);
            kong.getKongWindow().toFront();
        }
    }
}
