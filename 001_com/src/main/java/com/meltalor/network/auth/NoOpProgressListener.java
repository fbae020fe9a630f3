/*
 * Implements ProgressListener by discarding every onProgress call.
 */
package com.meltalor.network.auth;

final class NoOpProgressListener implements ProgressListener {

    @Override
    public void onProgress(int done, int total) { }

}
