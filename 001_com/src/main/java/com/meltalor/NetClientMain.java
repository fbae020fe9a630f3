/*
 * Entry point for the network client: logs platform details, sets up logging, installs services,
 * creates the display and opens the welcome window, then exits the JVM with a status code. Status
 * 0 is a normal close, 62 means the window returned code 3, 61 means a Throwable escaped startup
 * or the window, and 60 means logging could not be set up. It reuses Main's font and dialog-image
 * setup.
 */
package com.meltalor;

import com.meltalor.mac.MacPlatformSetup;
import com.meltalor.http.DefaultRequestFactory;
import com.meltalor.network.UpdateChecker;
import com.meltalor.platform.DefaultPlatformServices;
import com.meltalor.platform.Platform;
import com.meltalor.settings.ClientSettings;
import com.meltalor.settings.DefaultPreferenceBackend;
import com.meltalor.swt.ui.SwtUiUtils;
import com.meltalor.swt.ui.WelcomeWindow;
import com.meltalor.util.crypto.Crypto;
import com.meltalor.util.crypto.ApplicationHooks;

import java.io.File;
import java.io.IOException;

import org.apache.commons.lang.Validate;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.SwtHackUtils;

public class NetClientMain {
    public static void main(String[] args) {
        SwtUiUtils.pinLightAppearance();
        System.out.println(System.getProperty("os.name") + " / " + System.getProperty("os.version") + " / " + System.getProperty("os.arch"));
        System.out.println(System.getProperty("full.application.name"));
        System.out.println(System.getProperty("platform"));
        // This first use of AppConstants runs its client checks; a failure there happens outside
        // the try block, so it does not become status 61.
        System.out.println(AppConstants.APP_LONG_NAME + " Starting");
        SwtHackUtils.setNetworkClient(true);
        initLogging();
        int exitCode = 0;
        try {
            // Requires the full.application.name property; without it, IllegalArgumentException
            // leads to status 61.
            Validate.isTrue(AppConstants.IS_CLIENT);

            Log.info("Started version " + AppConstants.APP_VERSION);
            Log.info("JRE name: " + System.getProperty("jre.name"));
            Log.info("Java version: " + System.getProperty("java.version"));
            Log.info("New Build " + "with dark mode fixes");

            // Services are installed before the Display is created and before any window reads
            // settings.
            configureServices();
            Display.setAppName(AppConstants.APP_NAME);
            Display display = new Display();
            SwtUiUtils.installAppearanceFilter(display);
            SwtHackUtils.initialiseAfterDisplay();
            SwtHackUtils.noBusyWaitCursorOnMac(display);

            Main.configureFonts();
            Main.registerDialogImages();

            UpdateChecker.start();

            Window mainWindow = new WelcomeWindow();
            mainWindow.open();
            if (mainWindow.getReturnCode() == 3) {
                exitCode = 62;
            }

            display.dispose();

            Log.info("Main Thread Finished Normally");
        } catch (Throwable throwable) {
            Log.info("MAIN FRAME DIDN'T HANDLE EXCEPTION", throwable);
            exitCode = 61;
        }
        // System.exit is called on every path through this method, ending the JVM even if other
        // non-daemon threads are still running.
        System.exit(exitCode);
    }

    private static void configureServices() {
        Platform.install(new DefaultRequestFactory());
        Platform.install(new DefaultPlatformServices());
        // Crypto hooks are set here, whereas Main instead calls Crypto.init in its static
        // initializer.
        Crypto.setHooks(new ApplicationHooks());
        SwtHackUtils.initJavaPreferences();

        if (SwtHackUtils.isMac) {
            MacPlatformSetup.setup();
        }

        // The settings backend is installed last, after the Mac-specific setup.
        ClientSettings.setContext(new DefaultPreferenceBackend());
    }

    private static void initLogging() {
        try {
            if (AppConstants.IS_IDE_BUILD) {
                Log.initConsoleLog();
            } else {
                File logFolder = new File(SwtHackUtils.getLogDir());
                System.out.println("Logging to: " + logFolder);
                // A missing folder counts as a failure; the process then exits with status 60
                // before anything else starts.
                if (!logFolder.exists()) throw new IOException();
                Log.initFileLog(logFolder);
            }
        } catch (Throwable e) {
            System.err.println("Failed to intialise logging - exiting");
            e.printStackTrace(System.err);
            System.exit(60);
        }
    }
}
