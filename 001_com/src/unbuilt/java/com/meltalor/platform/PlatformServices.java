/*
 * Supplies platform services by delegating to shared static helpers: the background network
 * thread, a new DefaultNetworkHandler on each call, and the current session bytes, while keeping
 * the DefaultPlatform it was created with.
 */
package com.meltalor.platform;

import com.meltalor.network.DefaultNetworkHandler;
import com.meltalor.network.NetworkHandler;
import com.meltalor.network.Session;
import com.meltalor.ui.BackgroundTask;

class PlatformServices implements PlatformServiceProvider
{
    @Override
    public Thread getNetworkThread()
    {
        return BackgroundTask.getNetworkThread();
    }

    @Override
    public NetworkHandler createNetworkHandler()
    {
        return new DefaultNetworkHandler();
    }

    @Override
    public byte[] getSessionData()
    {
        return Session.getData();
    }

    final DefaultPlatform platform;
    
    PlatformServices(DefaultPlatform platform)
    {
        this.platform = platform;
    }
}
