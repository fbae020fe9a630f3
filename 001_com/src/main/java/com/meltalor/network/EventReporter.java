/*
 * Sends usage and error events to the server's event endpoint without blocking the caller. Each
 * report call wraps its arguments in an EventUploadTask and queues it on a single-threaded
 * executor, so uploads run one at a time in submission order. At class load a fresh 32-byte random
 * key is generated, and a resource is then passed through Crypto2.wrap together with that key. The
 * enabled and suspended flags are shared static state, changed only through synchronized setters.
 */
package com.meltalor.network;

import com.meltalor.UrlConstants;
import com.meltalor.http.RequestFactory;
import com.meltalor.platform.Platform;
import com.meltalor.util.crypto.Crypto2;

import java.security.SecureRandom;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EventReporter {
    final static String eventUrl = UrlConstants.getNetclientServerUrl() + "event";
    /**
     * Static fields initialise in textual order, so this must stay above decryptedKey; loadKey
     * reads secretKey and would otherwise see null.
     */
    static byte[] secretKey = generateKey();
    /**
     * Computed once per class load from the resource bytes and the random key above.
     */
    static byte[] decryptedKey = loadKey();

    /**
     * One worker thread, created by EventUploadThreadFactory, handles every queued upload.
     */
    private static ExecutorService executor = createExecutor();
    private static boolean enabled;
    private static boolean suspended;
    final static RequestFactory connectionFactory = Platform.requestFactory;

    /**
     * Reports the event on the reporter's background thread
     */
    public final static synchronized void report(String extraInfo, EventType type) {
        // Passes an empty detail string.
        reportWithDetail(extraInfo, type, "");
    }

    /**
     * reportWithDetail under the name the HMRC authorisation handlers call.
     */
    public final static void report(String extraInfo, EventType type, String detail) {
        reportWithDetail(extraInfo, type, detail);
    }

    public final static synchronized void reportWithDetail(String extraInfo, EventType type, String detail) {
        // The task is only queued, so the call returns before any upload happens, and upload
        // errors are not seen by the caller.
        executor.submit(new EventUploadTask(type, extraInfo, detail));
    }

    static boolean isDisabled() {
        return enabled || suspended;
    }

    private static ExecutorService createExecutor() {
        return Executors.newSingleThreadExecutor(new EventUploadThreadFactory());
    }

    private static synchronized byte[] generateKey() {
        byte[] key = new byte[32];
        // A new SecureRandom fills all 32 bytes, so the key differs on every run.
        new SecureRandom().nextBytes(key);

        return key;
    }

    private static byte[] loadKey() {
        byte[] encryptedKey = Platform.getNetworkServices().loadResourceBytes();
        return Crypto2.wrap(secretKey, encryptedKey);
    }

    public static synchronized void setEnabled(boolean enabled) {
        EventReporter.enabled = enabled;
    }

    public static synchronized void setSuspended(boolean suspended) {
        EventReporter.suspended = suspended;
    }
}
