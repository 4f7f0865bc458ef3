/*
 * WindowShower for Kong applications: show defers activation to the event thread, and
 * setWindowBounds picks a window's starting rectangle from WindowState.
 */
package com.tf.webtop;

import com.tf.common.api.IApplication;
import com.tf.common.kong.Kong;
import com.tf.common.kong.KongWindow;
import com.tf.common.util.WindowPositioner;
import com.tf.common.util.WindowShower;

import java.awt.Rectangle;

import javax.swing.SwingUtilities;

/**
 * Kong을 열 때 필요한 위치 조정을 처리한다.
 *     
 */
public class KongWindowShower extends WindowShower {

    public void show() {
        // The pending application is handed to the task before the field is cleared. A later show
        // therefore needs a new setApplication, and a non-Kong or null application throws.
        if(application instanceof Kong){
            SwingUtilities.invokeLater(new WindowActivationTask(this, application));
            application = null;
        } else {
            throw new RuntimeException("Applicatioin is not kong : " + application);
        }
    }

    /**
     * Webtop Client의 경우 Window의 위치를 조정한다.
     * 
     * @param app IApplication
     */
    void setWindowBounds(IApplication app){
        
        Kong kong = (Kong) app;
        int appType = app.getType();       
        // For types other than 4 and 11, a new window copies the bounds of the last open window of
        // the same type and is then passed to WindowPositioner.adjust. With no such window, or for
        // type 4 or 11, it takes the bounds WindowState keeps for the type.
        if(appType != 4 && appType != 11){
        
        	KongWindow lastOpenWindow = WindowState.getInstance().getWindow(appType);
        	
        	if(lastOpenWindow != null){
        	    java.awt.Rectangle lastBounds = lastOpenWindow.getBounds();    
        	    kong.getKongWindow().setBounds(lastBounds.x, lastBounds.y, lastBounds.width, lastBounds.height);
            	WindowPositioner.adjust(kong.getKongWindow());
        	    
        	}else{
        	    java.awt.Rectangle windowBounds = WindowState.getInstance().getBounds(app.getType());
            	kong.getKongWindow().setBounds(windowBounds.x,windowBounds.y,windowBounds.width,windowBounds.height);        	    
        	}
        }else{
            java.awt.Rectangle windowBounds = WindowState.getInstance().getBounds(app.getType());
        	kong.getKongWindow().setBounds(windowBounds.x,windowBounds.y,windowBounds.width,windowBounds.height);
        }
    }
}
