/*
 * Supplies a network thread, an HTTP client factory and resource bytes.
 */
package com.meltalor.platform;

import com.meltalor.network.ClientFactory;

public interface NetworkServices {
   
   Thread createThread();
   ClientFactory createHttpClient();
   byte[] loadResourceBytes();
}
