/*
 * Gives the same system node as DefaultPrefsProvider, the one for the package of
 * RegistrationState.regDataClass. RegistrationState picks this provider on Mac.
 */
package com.meltalor.util;

import java.util.prefs.Preferences;

final class MacPrefsProvider implements PrefsProvider {

	@Override
	public Preferences getPrefs() {
		return Preferences.systemNodeForPackage(RegistrationState.regDataClass);
	}

}
