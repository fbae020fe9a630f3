/*
 * Supplies the preferences node that RegistrationState reads its keys from.
 */
package com.meltalor.util;

import java.util.prefs.Preferences;

public interface PrefsProvider {
	Preferences getPrefs();
}
