/*
 * Sets two system properties for the Mac menu bar and application name; they take effect only if
 * set before the toolkit reads them.
 */
package com.meltalor.mac;

import com.meltalor.AppConstants;

/**
 * Start-up settings that only the Mac build needs, made before the Display exists: the menu bar at
 * the top of the screen and the program's name in its application menu.
 */
public class MacPlatformSetup {

    public static void setup() {
        System.setProperty("apple.laf.useScreenMenuBar", "true");
        System.setProperty("com.apple.mrj.application.apple.menu.about.name", AppConstants.APP_NAME);
    }
}
