/*
 * Starts the network client. Logging comes first, then service registrations, an SWT Display with
 * platform adjustments, fonts, images, network setup, and finally the NetClientWindow. The process
 * exits with 60 if logging cannot start, 61 if anything later throws, 62 if the window returns 3,
 * and 0 otherwise. The display is disposed only on the normal path.
 */
package com.meltalor;

import com.meltalor.device.ConsoleLogSink;
import com.meltalor.device.DeviceIdentifier;
import com.meltalor.http.DefaultHttpFactory;
import com.meltalor.network.NetworkInit;
import com.meltalor.platform.DefaultPlatformServices;
import com.meltalor.platform.PlatformRegistry;
import com.meltalor.swt.ui.NetClientWindow;
import com.meltalor.util.crypto.ClassLoaderHelper;
import com.meltalor.util.crypto.CryptoUtil;

import java.io.File;
import java.io.IOException;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.SwtHackUtils;

/**
 * Entry point for the network client
 */
public class NetClientMain
{

	/**
	 * The main method
	 */
	public static void main(String[] args)
	{
	    System.out.println(AppConstants.APP_LONG_NAME + " Starting");
	    
        SwtHackUtils.setNetworkClient(true);

		
		// This sits outside the try block because both the log lines and the catch handler write
		// through Log. initLogging exits with 60 by itself if it fails.
		initLogging();

		int returnCode = 0;

		try
		{
			Log.info("Started version 5.3.5");
			Log.info("JRE name: " + System.getProperty("jre.name"));
			Log.info("Java version: " + System.getProperty("java.version"));

			initServices();
			
			// SWT takes the application name only if it is set before the Display is constructed.
			Display.setAppName(AppConstants.APP_NAME);
			
			Display display = new Display();
			
			SwtHackUtils.initialiseAfterDisplay();
			
			SwtHackUtils.noBusyWaitCursorOnMac(display);
	
			Main.configureFonts();
			Main.registerImages();
			NetworkInit.initNetwork();
			
			Window window = new NetClientWindow();
			window.open();
			
			// a window return code of 3 maps to exit code 62
			int result = window.getReturnCode();

			// Any window return code other than 3 leaves the exit code at 0.
			if (result == 3)
			{
				returnCode = 62;
			}
			
			// dispose of OS resources before stopping
			display.dispose();
	        
			Log.info("Main Thread Finished Normally");
		}
		catch (Throwable t)
		{
			Log.info("MAIN FRAME DIDN'T HANDLE EXCEPTION", t);
			returnCode = 61;
		}

		// This is the single exit point, with 0, 61 or 62 depending on the path taken above.
		System.exit(returnCode);
	}

	private static void initServices()
	{
	    PlatformRegistry.setFontCache(new DefaultHttpFactory());
	    PlatformRegistry.setPlatformServices(new DefaultPlatformServices());
        CryptoUtil.setClassLoaderHelper(new ClassLoaderHelper());
        SwtHackUtils.initJavaPreferences();
        DeviceIdentifier.setSink(new ConsoleLogSink());
	}

	private static void initLogging()
	{
		try
		{
		    // IDE builds log to the console. Other builds need an existing log directory, and a
		    // missing one is turned into an IOException so that the catch exits with 60.
		    if (AppConstants.IS_IDE_BUILD)
		    {
		        Log.initConsoleLog();
		    }
		    else
		    {
    		    File logDir = new File(SwtHackUtils.getLogDir());
    		    
    		    System.out.println("Logging to: " + logDir);
    		    
    		    if (!logDir.exists())
    		    {
    		        throw new IOException();
    		    }
    		    
    		    Log.initFileLog(logDir);
		    }
		}
		catch (Throwable t)
		{
			System.err.println("Failed to intialise logging - exiting");
			t.printStackTrace(System.err);
			System.exit(60);
		}
	}
}
