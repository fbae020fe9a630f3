package com.meltalor;

import org.eclipse.swt.widgets.Shell;

/**
 * Thread that runs the version check unless skipped, then opens the main window
 */
final class VersionCheckThread extends Thread
{
    final boolean[] skipCheckFlags;
    final Shell s;

    VersionCheckThread(String name, boolean[] flags, Shell shell)
    {
        super(name);
        this.skipCheckFlags = flags;
        this.s = shell;
    }

    /**
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run()
    {
        try
        {
            // Only the first element of the shared array is read, and only once.
            boolean checkVersion = !skipCheckFlags[0];
            
            // A skipped check leaves any earlier startup message as it is.
            if (checkVersion)
            {
                Main.checkStartupMessage();
            }
        }
        catch (Exception e)
        {
            Log.info("Version Check Exception", e);
        }
        
        // open the main window on the UI thread
        Main.display.asyncExec(new MainWindowStarter(this));
    }
}
