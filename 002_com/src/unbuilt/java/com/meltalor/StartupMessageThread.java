/*
 * Calls Main.fetchStartupMessage once on its own thread. An Exception is logged and ends the
 * thread, while an Error is not caught here.
 */
package com.meltalor;

/**
 * Thread that fetches the startup message
 */
final class StartupMessageThread extends Thread
{
    StartupMessageThread(String name)
    {
        super(name);
    }

    /**
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run()
    {
        try
        {
            Main.fetchStartupMessage();
        }
        catch (Exception e)
        {
            Log.info("Startup Message Init Exception", e);
        }
    }
}
