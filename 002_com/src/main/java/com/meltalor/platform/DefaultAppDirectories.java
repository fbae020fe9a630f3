/*
 * Places the cache and offline directories as the subfolders cache and offline under
 * SwtHackUtils.getUserAppDataDir(). Each call builds a new File and creates nothing on disk.
 */
package com.meltalor.platform;

import java.io.File;

import org.eclipse.swt.widgets.SwtHackUtils;

class DefaultAppDirectories implements AppDirectories {
   
   DefaultAppDirectories(DefaultPlatformServices host) {
      this.owner = host;
   }
   final DefaultPlatformServices owner;

   @Override
   public File getCacheDir() {
      return new File(SwtHackUtils.getUserAppDataDir(), "cache");
   }

   @Override
   public File getOfflineDir() {
      return new File(SwtHackUtils.getUserAppDataDir(), "offline");
   }

}
