/*
 * Asks the ClassLoaderManager to load an application class and returns true only when it reports
 * success. NotSpecifiedApplicationException starts the not-installed task, and any other Throwable
 * starts the I/O error task. A plain false from the loader returns false without starting any
 * task.
 */
package com.tf.webtop;

import com.tf.common.debug.Debug;
import com.tf.common.manager.ClassLoaderManager;
import com.tf.common.manager.NotSpecifiedApplicationException;

class ClassLoadingUnit {

    String appClass = null;

    ClassLoadingUnit(String app) {
        appClass = app;
    }

    boolean loadApplication() {
        if (Debug.enabled) {
            Debug.log("ApplicationClassLoadingUnit:loadApplication", appClass + " class loading start.");
        }

        try {
            boolean isLoaded =  ClassLoaderManager.getInstance().loadApplication(appClass);
            if (isLoaded) {
                return true;
            }        
        } catch (NotSpecifiedApplicationException ex) {
            if (Debug.enabled) {
                Debug.log("ApplicationClassLoadingUnit:loadApplication", "NotSpecifiedApplicationException:" + ex);
                ex.printStackTrace();
            }
    
            WebtopApplicationManager.startNotInstalledTask();
        } catch (Throwable ex) {
            
            if (Debug.enabled) {
                Debug.log("ApplicationClassLoadingUnit:loadApplication", ex.toString());
                ex.printStackTrace();
            }
            
            WebtopApplicationManager.startIoErrorTask();
        }      
        return false;
    }
}
