/*
 * Receives progress as a current level out of a maximum level.
 */
package com.meltalor.network.auth;

public interface ProgressListener {

    void onProgress(int actualLevel, int maxLevel);

}
