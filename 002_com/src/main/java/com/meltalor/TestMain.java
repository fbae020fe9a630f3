package com.meltalor;

import org.eclipse.jface.window.ApplicationWindow;

/**
 * Opens the main window directly, for testing
 */
public class TestMain
{
    /**
     * Opens the window with no parent shell and no System.exit call.
     */
    public static void main(String[] args)
    {
        ApplicationWindow window = new MainWindow(null);
        // Makes open() return only after the window is closed.
        window.setBlockOnOpen(true);
        window.open();
    }
}
