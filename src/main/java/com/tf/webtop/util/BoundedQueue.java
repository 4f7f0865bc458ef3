package com.tf.webtop.util;

import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * FIFO queue with a fixed capacity. {@link #put(Object)} never blocks: an element offered to a
 * full queue is refused.
 */
public class BoundedQueue extends Vector {

    private final int capacity;

    public BoundedQueue(int capacity) {
        super(capacity);
        this.capacity = capacity;
    }

    /**
     * @return false when the queue is full and the element was not added
     */
    public synchronized boolean put(Object o) {
        if (size() >= capacity) {
            return false;
        }
        addElement(o);
        return true;
    }

    /**
     * @throws NoSuchElementException when the queue is empty
     */
    public synchronized Object take() {
        if (isEmpty()) {
            throw new NoSuchElementException();
        }
        Object o = elementAt(0);
        removeElementAt(0);
        return o;
    }

    public boolean isQueueEmpty() {
        return isEmpty();
    }
}
