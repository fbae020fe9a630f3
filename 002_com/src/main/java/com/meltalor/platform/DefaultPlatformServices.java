/*
 * Ties the default service objects together: each is created once with this instance as its owner,
 * and the getters always return those same objects. The operating system is always reported as
 * WINDOWS.
 */
package com.meltalor.platform;

public class DefaultPlatformServices implements PlatformServices {
   
   private AppDirectories appDirectories = new DefaultAppDirectories(this);
   private NetworkServices networkServices = new DefaultNetworkServices(this);
   private ImageCodecProvider imageCodecProvider = new DefaultImageCodecProvider(this);
   private ReportFactory reportFactory = new DefaultReportFactory(this);
   
   @Override
   public AppDirectories getAppDirectories() { return appDirectories; }
   @Override
   public NetworkServices getNetworkServices() { return networkServices; }
   @Override
   public ImageCodecProvider getImageCodecProvider() { return imageCodecProvider; }
   @Override
   public OperatingSystem getOperatingSystem() { return OperatingSystem.WINDOWS; }
   @Override
   public ReportFactory getReportFactory() { return reportFactory; }
}
