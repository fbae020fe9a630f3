/*
 * Shows a notice if the version check was skipped, then queues a StartupMessageRunnable for the UI
 * thread and opens the startup message window. After that, whether the open returned or threw, it
 * resets the splash flag, logs that the window closed and reports usage.
 */
package com.meltalor;

import com.meltalor.swt.tracking.UsageTracker;
import com.meltalor.swt.ui.MessageDialogs;
import com.meltalor.swt.ui.StartupMessageWindow;

class MainWindowRunnable implements Runnable
{
    final VersionCheckThread versionThread;

    MainWindowRunnable(VersionCheckThread thread)
    {
        this.versionThread = thread;
    }

    /**
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run()
    {
        try
        {
            if (versionThread.skipCheckFlags[0])
            {
                showSkipVersionMessage();
            }
            
            StartupMessageWindow s = new StartupMessageWindow();
            // asyncExec only queues the runnable, so it runs later from the UI event loop. It does
            // not run before this method goes on to open the window.
            Main.display.asyncExec(new StartupMessageRunnable(this, s));
            if (Main.display.isDisposed())
            {
                Log.info("Display is disposed before opening main window");
            }
            else
            {
                s.open();
            }
        }
        catch (Throwable t)
        {
            Log.info("MAIN FRAME DIDN'T HANDLE EXCEPTION", t);
        }
        // This runs on both paths, because any Throwable from the steps above is caught and
        // logged.
        Main.splashDone = false;

        Log.info("Main window closed");
        
        UsageTracker.reportUsage();
    }

    /**
     * Tells the user that the version check is skipped
     */
    private void showSkipVersionMessage()
    {
        MessageDialogs.showMessageBox(versionThread.s, "Skip Internet Connection",
                "Ledgerly will NOT access the internet to check for a newer version",
                2);
    }
}
