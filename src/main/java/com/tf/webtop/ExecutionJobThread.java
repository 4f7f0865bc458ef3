/*
 * A background worker runs queued application requests one at a time. addJob enqueues a request
 * and wakes the worker through jobLock. The run loop repeatedly calls takeNextJob until shutdown
 * sets stopped, then notifies any thread waiting on the finished request's payload. Each job is
 * marked launching in LaunchStatus, passed through an OEM hook, and may show a beta warning before
 * its classes are loaded and the application is invoked. It is marked done on every path that gets
 * past dequeuing.
 */
package com.tf.webtop;

import com.tf.common.debug.Debug;
import com.tf.common.manager.ApplicationController;
import com.tf.common.manager.ApplicationManager;
import com.tf.common.oem.OemExtension;
import com.tf.webtop.launcher.ProductType;
import com.tf.webtop.util.LaunchStatus;
import com.tf.webtop.util.WorkerThread;

import java.util.HashMap;
import java.util.Map;

class ExecutionJobThread extends WorkerThread {
    
    private RequestQueue jobQueue = new RequestQueue();
    private Object jobLock = new Object();
    private boolean stopped;
    
    /**
     * Field initializers run before this body, so betaWarnedApps already exists here. The worker
     * starts only after every ProductType id is seeded as not yet warned.
     */
    ExecutionJobThread() {
        ProductType[] collection = ProductType.values();
        for(int i=0; i<collection.length; i++){
            betaWarnedApps.put(collection[i].getId(), Boolean.FALSE);
        }
        
        startWorker();
    }

    void shutdown() {
        // notifyAll wakes a worker blocked in the 5-second wait, so the loop sees stopped at once
        // instead of after the timeout.
        stopped = true;
        try {
          synchronized (jobLock) {
            jobLock.notifyAll();
          }
        } catch (Exception e) {
        }
    }

    void addJob(ApplicationRequest application) {
        if (application == null) {
            return;
        }

        jobQueue.enqueue(application);
        
        if (Debug.enabled) {
            Debug.log("ExecutionJobThread", "addJob: appID = " + application.appType);
            Debug.log("ExecutionJobThread", "addJob: priority = " + application.queue);
            Debug.log("ExecutionJobThread", "addJob: mode = " + application.mode);
            Debug.log("ExecutionJobThread", "addJob: from Folders? = " + application.foreground);
        }

        // The notify happens after the enqueue, so a woken worker finds the request in the queue.
        synchronized (jobLock) {
          jobLock.notifyAll();
        }
    }

    public void run() {

        ApplicationRequest request = null;
        while (!stopped) {
            request = takeNextJob();
            
            // Callers that wait on payload are released once the job has been processed, whether
            // it succeeded or not; a timed-out wait returns null and only loops back to check
            // stopped.
            if (request != null && request.payload != null) {
                synchronized (request.payload) {
                    request.payload.notifyAll();
                }
            }
        }
    }
    
    private boolean betaWarningShown = false;

    private ApplicationRequest takeNextJob() {

        if (jobQueue.isEmpty()) {
            try {
                synchronized (jobLock) {
                    // The wait is bounded, so an empty queue returns null at least every 5 seconds
                    // and the stopped flag is rechecked.
                    jobLock.wait(5000);
                }
            } catch (InterruptedException e) {
            }

            if(jobQueue.isEmpty()) {
                return null;
            }
        }

        ApplicationRequest application = null;
        try {
            // A RuntimeException from dequeue is treated as no job rather than ending the worker
            // thread.
            application = jobQueue.dequeue();
        } catch (RuntimeException e) {
            return null;
        }

        if (application == null) {
            return null;
        }

        if (Debug.enabled) {
            Debug.log("ExecutionJobThread", "execute: appID = " + application.appType);
            Debug.log("ExecutionJobThread", "execute: priority = " + application.queue);
            Debug.log("ExecutionJobThread", "execute: mode = " + application.mode);
        }

        if (application.mode != ApplicationRequest.MODE_HIDE) {
            LaunchStatus.markLaunching(application.appType);
        }

        // the OEM hook may skip loading and running the application
        Boolean value = (Boolean) OemExtension.invoke("webtop.queuedBeforeExecuteJob",
                application.appType);
        // Only an explicit FALSE from the hook skips loading and invocation; the request still
        // reaches markDone below.
        if(value == null || value.booleanValue()) {
            showBetaWarning(application.appType);

            ClassLoadingUnit classloadingUnit = new ClassLoadingUnit(application.appType);
            boolean result = classloadingUnit.loadApplication();
            if (!result) {
                LaunchStatus.markDone(application.appType);

                // If current application is proviso, we have to exit
                if (ApplicationController.getInstance().shouldExit()) {
                    ThinkfreeOffice.exit();
                }
                
                // The request is returned even when loading fails, so run still notifies its
                // payload.
                return application;
            }
            
            // mode 2 only loads the classes without running the application
            if (application.mode == ApplicationRequest.MODE_HIDE) {
                LaunchStatus.markDone(application.appType);
                return application;
            }
            
            // run application now
            ApplicationInvokeUnit executionUnit = new ApplicationInvokeUnit(application);
            boolean created = executionUnit.invokeApplication();
            // An invocation failure does not return early; markDone below still runs.
            if (created == false) {
                // If current application is proviso, we have to exit
                if (ApplicationController.getInstance().shouldExit()) {
                    ThinkfreeOffice.exit();
                }
            }
        }
        
        LaunchStatus.markDone(application.appType);
        
        return application;
    }
    
    static final String BETA_WARNING_FLAG = "_BETA_WARNING_";

    private Map betaWarnedApps = new HashMap();
    
    /**
     * When the global flag is set, one warning is shown for the first app and then no app handled
     * by this worker gets another. Otherwise the warning appears once per app name, and names
     * missing from the map are treated as not yet warned and then recorded.
     */
    private void showBetaWarning(String appName){
        if(betaWarningShown){
            return;
        }
         
        if(ApplicationManager.isBetaWarningGlobal()){
            WebtopLauncher launcher = new WebtopLauncher(appName);
            launcher.start();
            
            betaWarningShown = true;
            return;
        }
        
        Boolean wasWarningShown;
        
        wasWarningShown = (Boolean)betaWarnedApps.get(appName);
        
        
        if(wasWarningShown != null && wasWarningShown.booleanValue() == true){
            return;            
        }

        WebtopLauncher launcher = new WebtopLauncher(appName);
        
        launcher.start();
        betaWarnedApps.put(appName, Boolean.TRUE);
        
    }
    
}
