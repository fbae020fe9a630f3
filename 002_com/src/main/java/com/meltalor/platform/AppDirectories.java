/*
 * Gives the directories used for cached data and for offline data.
 */
package com.meltalor.platform;

import java.io.File;

public interface AppDirectories {
   
   File getCacheDir();
   File getOfflineDir();
}
