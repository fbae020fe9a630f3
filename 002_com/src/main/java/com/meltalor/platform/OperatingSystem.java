package com.meltalor.platform;

/**
 * Platform identifiers; PlatformRegistry checks compare against MAC and ANDROID.
 */
public enum OperatingSystem {
   
   WINDOWS,
   MAC,
   ANDROID;
}
