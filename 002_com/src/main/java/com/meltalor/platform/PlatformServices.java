package com.meltalor.platform;

/**
 * Services that contain platform-specific behaviour.
 *
 */
public interface PlatformServices {
   
   /**
    * Implementations supply one object per service; Platform forwards every lookup here.
    */
   OperatingSystem getOperatingSystem();
   AppDirectories getAppDirectories();
   NetworkServices getNetworkServices();
   ImageCodecProvider getImageCodecProvider();
   ReportFactory getReportFactory();
}
