/*
 * Declares an empty public class with no fields or methods.
 */
package com.meltalor.ui.preferences;

public class PreferencesRoot {
}
