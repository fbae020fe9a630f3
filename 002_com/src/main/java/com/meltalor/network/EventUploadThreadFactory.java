/*
 * Creates daemon threads named "Event Upload Thread", so pending uploads never keep the JVM from
 * exiting.
 */
package com.meltalor.network;

import java.util.concurrent.ThreadFactory;

final class EventUploadThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, "Event Upload Thread");
        thread.setDaemon(true);
        return thread;
    }
}
