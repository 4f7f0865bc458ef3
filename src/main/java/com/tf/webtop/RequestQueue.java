/*
 * Two bounded queues, one for urgent requests holding up to 10 items and one for the rest holding
 * up to 5, behind one monitor. dequeue always drains the high queue first. promoteType moves
 * queued low-priority requests of one type to the high queue.
 */
package com.tf.webtop;

import com.tf.webtop.util.BoundedQueue;

class RequestQueue {

    private BoundedQueue highQueue;

    private BoundedQueue lowQueue;

    RequestQueue() {
        highQueue = new BoundedQueue(10);
        lowQueue = new BoundedQueue(5);
    }

    synchronized void enqueue(ApplicationRequest applicationRequest) {
        if (applicationRequest.queue == ApplicationRequest.QUEUE_FRONT) {
            highQueue.put(applicationRequest);
        } else {
            lowQueue.put(applicationRequest);
        }
    }

    synchronized ApplicationRequest dequeue() {
        ApplicationRequest request = null;
        try {
            // A RuntimeException from the high queue is swallowed. The request stays null and the
            // low queue is tried next, so dequeue returns null only when neither queue yields an
            // item.
            if (!highQueue.isQueueEmpty()) {
                request = (ApplicationRequest) highQueue.take();
            }
        } catch (RuntimeException re) {

        }

        if( request == null){
            if (!lowQueue.isQueueEmpty()) {
                request = (ApplicationRequest) lowQueue.take();
            }
        }
        
        return request;
    }

    synchronized boolean isEmpty() {
        boolean empty = false;
        if (highQueue.isQueueEmpty() && lowQueue.isQueueEmpty()) {
            // only if all(high,low) queue is empty.
            empty = true;
        }

        return empty;
    }

    synchronized void promoteType(String appType) {
        if (lowQueue.isQueueEmpty() || appType == null) {
            return;
        }

        // After a removal the index steps back, because the next element has shifted into slot i.
        // For example, with low queue [WRITE, WRITE, CALC] and type WRITE, both WRITE requests
        // move and CALC stays.
        for (int i = 0; i < lowQueue.size(); i++) {
            ApplicationRequest item = (ApplicationRequest) lowQueue.elementAt(i);
            if (appType.equals(item.appType)) {
                // add to high queue.
                highQueue.addElement(item);
                lowQueue.removeElementAt(i);
                i--;
            }
        }
    }

}
