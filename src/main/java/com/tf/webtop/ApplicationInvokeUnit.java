/*
 * Turns one ApplicationRequest into a running application window. When the request has a file
 * name, it first tries the cheap paths: it brings forward a window that already has that file
 * open, or it reuses a window that reports it can open a file. Otherwise it loads the class named
 * by request.key, builds an instance, and posts an AddWindowTask and then an OpenAppTask to the
 * event thread. Any failure on that last path starts the I/O error task and returns false.
 */
package com.tf.webtop;

import com.tf.common.api.IApplication;
import com.tf.common.debug.Debug;
import com.tf.common.kong.Kong;
import com.tf.common.kong.WindowSystem;
import com.tf.common.manager.ClassLoaderManager;
import com.tf.common.manager.ComponentManager;
import com.tf.common.manager.ApplicationManager;
import com.tf.common.util.WindowShower;

import javax.swing.SwingUtilities;

class ApplicationInvokeUnit {

    ApplicationRequest request = null;

    ApplicationInvokeUnit(ApplicationRequest req) {
        request = req;
    }

    /**
     * Returns true once the request is handed off or served by an existing window. Failures start
     * the I/O error task and return false.
     */
    boolean invokeApplication() {
        if (Debug.enabled) {
            Debug.log("ApplicationInvokeUnit:invokeApplication", request.appType + " invoke start.");
        }
        
        // Check isOpen
        if(request.value != null){
            // The type is picked by substring, and the order of the tests matters: WRITE is tested
            // before CALC and SHOW. A string that contains both WRITE and CALC therefore maps to
            // 2.
            int appType = -1;
            if(request.appType.indexOf("WRITE") > -1){
                appType = 2;
            }else if(request.appType.indexOf("CALC") > -1){
                appType = 1;
            }else if(request.appType.indexOf("SHOW") > -1){
                appType = 3;
            }else{
                // This throw sits outside the try below, so it reaches the caller instead of
                // starting the I/O error task.
                throw new IllegalArgumentException("[ApplicationInvokeUnit:invokeApplication] Unknown Application Type : " + request.appType);
            }

            IApplication app = ApplicationManager.getInstance().findOpendApplication(appType, request.value);     
            if(app != null){
                ApplicationManager.getInstance().lock(app);
                ((Kong)app).getKongWindow().toFront();
                return true;
            }else{
                app = ApplicationManager.getInstance().findEmptyApplication(appType);
                if(app != null){
                    // The window is locked before the open is posted, because findEmptyApplication
                    // skips locked windows. A second request arriving before OpenAppTask runs
                    // therefore cannot pick the same window.
                    ApplicationManager.getInstance().lock(app);
                    SwingUtilities.invokeLater(new OpenAppTask(this, app, request.value, true));
                    return true;
                }else{
                    //all opens are used! so new instance Need.
                }
            }
        }

        // This branch returns only when the lookup for type 11 with a null file name finds a
        // window. Otherwise control falls through to create a new instance.
        if(ComponentManager.isWelcomeReused()){
            if(request.appType.indexOf("WELCOME") > -1){
                IApplication app = ApplicationManager.getInstance().findOpendApplication(11, null);
                if(app != null ){
                    Kong kong = (Kong)app;
                    kong.getKongWindow().setVisible(true);
                    kong.getKongWindow().toFront();
                    return true;
                }
            }            
        }

        IApplication app = null;
        Kong kong = null;
        Object obj = null;

        try {
            // request.key holds the class name, set as the first argument to the
            // ApplicationRequest constructor.
            Class clazz = ClassLoaderManager.getInstance().loadClass(request.key);

            if (Debug.enabled) {
                Debug.log("ApplicationInvokeUnit:invokeApplication", "run:init");
            }
            
            obj = clazz.newInstance();

            if (Debug.enabled) {
                Debug.log("ApplicationInvokeUnit:invokeApplication", "run:init:done..");
            }

            // These checks throw inside the try, so a class that is not an IApplication or not a
            // Kong ends in the I/O error task with a false result.
            if (!(obj instanceof IApplication))
                throw new RuntimeException(
                        "[ApplicationInvokeUnit:invokeApplication] obj is not an IApplication");

            app = (IApplication) obj;

            if (!(app instanceof Kong))
                throw new RuntimeException("[ApplicationInvokeUnit:invokeApplication] Application is not Kong");

            if (app instanceof Kong) {
                kong = (Kong) app;
                WindowSystem windowSystem = ApplicationManager.getInstance().getKongApp(app.getType()).getWindowSystem();
                // invokeLater runs tasks in the order they are posted. The window is therefore
                // created and the kong registered before the OpenAppTask posted below calls open.
                SwingUtilities.invokeLater(new AddWindowTask(this, windowSystem, kong));
            }            
            
            // The new instance is locked only when it will open a file, matching the two reuse
            // paths above.
            if(request.value != null)
                ApplicationManager.getInstance().lock(app);

            WindowShower windowShower = WindowShower.getInstance();
            if (Debug.enabled) {
                System.err.println("[ApplicationInvokeUnit:invokeApplication] windowShower : " + windowShower);
            }
            windowShower.setApplication(app);
            windowShower.show();

            
            // The three-argument task leaves the show flag false, so this path does not make the
            // window visible itself.
            SwingUtilities.invokeLater(new OpenAppTask(this, app, request.value));
            
            return true;

        }  catch (Throwable e) {
            
            if(Debug.enabled){
                Debug.log("ApplicationInvokeUnit:invokeApplication", "class=" + request.key + ":excetion=" + e);            
                e.printStackTrace();
                
                if (e instanceof ExceptionInInitializerError) {
                    Debug.log("ApplicationInvokeUnit:invokeApplication", "ExceptionInInitializerError");
                    ((ExceptionInInitializerError)e).getException().printStackTrace();
                }
            }                    
            
            WebtopApplicationManager.startIoErrorTask();
        }
        
        return false;
    }
}
