/*
 * Reads the registration name and key from a preferences node chosen by platform, and decides from
 * them whether registration is still needed.
 */
package com.meltalor.util;

import MRC114_259399.RegData;

import app.date.SimpleDate;

import java.util.prefs.Preferences;

import org.eclipse.swt.widgets.SwtHackUtils;

/**
 * Encapsulates the rules for registering the application.  Some rules depend
 * on the platform.
 */
public class RegistrationState {
	private static final PrefsProvider defaultProvider = new DefaultPrefsProvider();
	private static final PrefsProvider macProvider = new MacPrefsProvider();

	/**
	 * Both providers return the same node of RegData's package; only the platform decides which
	 * one is used.
	 */
	public static final PrefsProvider provider = SwtHackUtils.isMac ? macProvider : defaultProvider;

	/**
	 * Day zero for the EXPDATE count that PostInstall writes.
	 */
	public static final SimpleDate cutoffDate = new SimpleDate(2000, 1, 1);
	public static final Class regDataClass = RegData.class;
	private static PrefsProvider currentProvider = provider;
	
	/**
	 * Mac store and network-client builds never need registration; otherwise it is needed until
	 * REGNAME is set.
	 */
	public static boolean needsRegistration() {
		if (SwtHackUtils.isMacStore)
			return false;
		else if (SwtHackUtils.isNetworkClient)
			return false;
		return getRegName() == null;
	}
	
	public static String getRegName() {
		return prefs().get("REGNAME", null);
	}
	
	public static String getRegKey() {
		return prefs().get("REGKEY", null);
	}
	
	private static Preferences prefs() {
		return currentProvider.getPrefs();
	}
	
	public static String getRegisteredText() {
		// When unregistered, this reads Registered To: null.
		return "Registered To: " + getRegName();
	}

}
