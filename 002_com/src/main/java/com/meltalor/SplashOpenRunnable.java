package com.meltalor;

import org.eclipse.swt.widgets.Shell;

/**
 * Opens the splash shell
 */
final class SplashOpenRunnable implements Runnable
{
    final Shell s;

    /**
     * @param s the splash shell
     */
    SplashOpenRunnable(Shell s)
    {
        this.s = s;
    }

    /**
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run()
    {
        // Failures are only logged, so startup goes on without the splash.
        try
        {
            Log.info("Splash window opened");
            s.open();
        }
        catch(Exception e)
        {
            Log.info("Splash Shell Exception", e);
        }
    }
}
