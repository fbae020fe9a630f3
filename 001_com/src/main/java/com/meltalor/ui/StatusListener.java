/*
 * Callback that receives a status message under a key.
 */
package com.meltalor.ui;

public interface StatusListener {
    public void report(String key, String message);
}
