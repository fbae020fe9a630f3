/*
 * Declares an empty public class that shares its simple name with another PreferencesRoot, so each
 * import must name the package.
 */
package com.meltalor.ui.vaultprefs;

public class PreferencesRoot {
}
