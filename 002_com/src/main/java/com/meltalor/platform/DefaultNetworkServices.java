/*
 * Supplies network pieces: the thread returned by BackgroundTask.getNetworkThread, a new
 * DefaultClientFactory on each call, and the byte array returned by
 * ServerPublicKeyLoader.loadServerPublicKey.
 */
package com.meltalor.platform;

import com.meltalor.network.ClientFactory;
import com.meltalor.network.DefaultClientFactory;
import com.meltalor.network.ServerPublicKeyLoader;
import com.meltalor.ui.BackgroundTask;

class DefaultNetworkServices implements NetworkServices {
   
   DefaultNetworkServices(DefaultPlatformServices host) {
      owner = host;
   }
   final DefaultPlatformServices owner;
   
   @Override
   public Thread createThread() {
      // Thread creation is delegated to BackgroundTask.
      return BackgroundTask.getNetworkThread();
   }

   @Override
   public ClientFactory createHttpClient() {
      // A new factory is built on every call; nothing is cached.
      return new DefaultClientFactory();
   }

   @Override
   public byte[] loadResourceBytes() {
      return ServerPublicKeyLoader.loadServerPublicKey();
   }
}
