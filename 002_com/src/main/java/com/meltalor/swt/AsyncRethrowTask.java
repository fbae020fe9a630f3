/*
 * Rethrows a captured runtime exception when run, first clearing the owner's failed flag so that
 * its next exception is reported again.
 */
package com.meltalor.swt;

class AsyncRethrowTask implements Runnable {
    final RuntimeException error;
    final SafeEventListener owner;

    AsyncRethrowTask(SafeEventListener owner, RuntimeException ex) {
        this.owner = owner;
        error = ex;
    }
    
    @Override public void run() {
        owner.failed = false;
        throw error;
    }
}
