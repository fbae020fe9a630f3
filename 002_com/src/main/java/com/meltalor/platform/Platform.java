/*
 * Holds the platform services as static state and hands out each service through a static getter.
 * Because the getters read the installed PlatformServices on every call, install must come before
 * any of them is used. A separate install overload sets the public requestFactory, independently
 * of the services.
 */
package com.meltalor.platform;

import com.meltalor.http.RequestFactory;

/**
 * Registry for platform-specific services.
 *
 */
public class Platform {
   
   /**
    * Null until install runs. Every getter below dereferences it, so it must be set
    * before any lookup.
    */
   private static PlatformServices platformServices;
   
   public static OperatingSystem getOperatingSystem() {
      // Throws NullPointerException if install has not run or was given null.
      return platformServices.getOperatingSystem();
   }
   
   public static AppDirectories getAppDirectories() { 
      return platformServices.getAppDirectories();
   }
   
   public static NetworkServices getNetworkServices() {
      return platformServices.getNetworkServices();
   }

   
   public static ImageCodecProvider getImageCodecProvider() {
      return platformServices.getImageCodecProvider();
   }
   
   
   public static ReportFactory getReportFactory() {
      return platformServices.getReportFactory();
   }
   
   /**
    * Last call wins, and null is accepted. Services already handed out are not replaced.
    */
   public static void install(PlatformServices services) {
      // Not synchronized, so installing once at startup avoids threads seeing different values.
      platformServices = services;
   }
   
   // convenience methods
   
   public static boolean isMac() {
      // Enum constants are compared by identity, which is exact for enums.
      return getOperatingSystem() == OperatingSystem.MAC;
   }
   
   /**
    * Goes through getOperatingSystem, so it fails the same way before install.
    */
   public static boolean isAndroid() {
      return getOperatingSystem() == OperatingSystem.ANDROID;
   }
   
   /**
    * Public and mutable; install(RequestFactory) assigns it, and so can any other code.
    */
   public static RequestFactory requestFactory;
   
   /**
    * A call with a bare null literal would be ambiguous between the two install overloads, so it
    * needs a cast.
    */
   public static void install(RequestFactory factory) {
      requestFactory = factory;
   }
}
