package com.meltalor.swt;

/**
 * A synchronous handoff for Runnable objects. This is very much like a
 * SynchronousQueue, but specialized for Runnable and with easier access to
 * non-blocking offers.
 */

public class RunnableHandoff {
    private boolean waiting = false;
    private Runnable pending = null;

    public RunnableHandoff() {
        // nothing to do
    }

    /**
     * Only one taker at a time; a concurrent take throws. A timeout of 0 waits without limit, and
     * an interrupt ends the wait early.
     */
    public synchronized Runnable take(long timeout) {
        if (waiting) throw new IllegalStateException();
        waiting = true;
        pending = null;
        try {
            this.wait(timeout);
        } catch (InterruptedException e) {
            // ignore
        }
        waiting = false;
        
        // Pending is cleared after each take, so a timed-out take returns null.
        Runnable r = pending;
        pending = null;
        return r;
    }
    
    public synchronized boolean offer(Runnable r) {
        // Succeeds only while a taker waits; otherwise it returns false at once without blocking.
        if (!waiting || pending != null) {
            return false;
        }
        pending = r;
        this.notifyAll();
        return true;
    }
}
