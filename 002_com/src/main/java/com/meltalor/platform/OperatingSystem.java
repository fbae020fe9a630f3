package com.meltalor.platform;

/**
 * Platform identifiers; Platform checks compare against MAC and ANDROID.
 */
public enum OperatingSystem {
   
   WINDOWS,
   MAC,
   ANDROID;
}
