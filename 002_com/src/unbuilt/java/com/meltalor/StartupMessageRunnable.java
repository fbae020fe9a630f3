/*
 * Runs on the UI thread after MainWindowRunnable queues it. It disposes the version-check shell,
 * and if the display is still alive it passes the current Main.args to the startup window, shows
 * the beta and startup messages, then checks overrides.
 */
package com.meltalor;

import com.meltalor.swt.ui.StartupMessageWindow;

class StartupMessageRunnable implements Runnable
{
    final MainWindowRunnable parent;
    final StartupMessageWindow window;

    StartupMessageRunnable(MainWindowRunnable parent, StartupMessageWindow w)
    {
        this.parent = parent;
        this.window = w;
    }

    /**
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run()
    {
        // must be called from SWT UI thread
        parent.versionThread.s.dispose();
        if (Main.display.isDisposed())
        {
            Log.info("Display is disposed before showing startup message");
        }
        else
        {
            window.setArgs(Main.args);
            Main.showBetaMessage(window);
            Main.showStartupMessageBox(window);
            Main.checkOverrides();
        }
    }
}
