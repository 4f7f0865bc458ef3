/*
 * Carries one launch request: the application class (key) and file name (value) come from
 * KeyValue, along with a queue choice, a display mode, a payload and two flags. Each longer
 * constructor chains to the shorter one and sets one more flag. RequestQueue reads only the queue
 * field: QUEUE_FRONT goes to its high queue and any other value to its low queue.
 */
package com.tf.webtop;

class ApplicationRequest extends KeyValue {

    static final int QUEUE_FRONT = 1;

    static final int QUEUE_BACK = 0;

    static final int QUEUE_NONE = -1;

    static final int MODE_NONE = 0;

    static final int MODE_SHOW = 1;

    static final int MODE_HIDE = 2;

    int queue;

    int mode;

    boolean foreground = false;

    boolean urgent = false;
    
    String appType;

    Object payload = null;

    ApplicationRequest(String appName, String fileName, int queue, String appType, int mode,
            Object payload) {
        super(appName, fileName);
        this.queue = queue;
        this.appType = appType;
        this.mode = mode;
        this.payload = payload;
    }
    
    ApplicationRequest(String appName, String fileName, int queue, String appType, int mode,
            Object payload, boolean foreground) {
        this(appName, fileName, queue, appType, mode, payload);
        this.foreground = foreground;
    }
    
    ApplicationRequest(String appName, String fileName, int queue, String appType, int mode,
            Object payload, boolean foreground, boolean urgent) {
        this(appName, fileName, queue, appType, mode, payload, foreground);
        this.urgent = urgent;
    }

}
