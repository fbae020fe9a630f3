/*
 * Thin typed wrapper over one Preferences node; the backing store may save writes later rather
 * than at once.
 */
package com.meltalor.settings;

import java.util.prefs.Preferences;

/**
 * Named values kept between runs in one node of the Java preferences.
 */
public class PreferenceStore {

	private final Preferences node;

	public PreferenceStore(Preferences node) {
		this.node = node;
	}

	public void put(String key, String value) {
		node.put(key, value);
	}

	public void put(String key, boolean value) {
		node.putBoolean(key, value);
	}

	public void put(String key, int value) {
		node.putInt(key, value);
	}

	public String getString(String key, String defaultValue) {
		// Returns defaultValue when the key is missing.
		return node.get(key, defaultValue);
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		// Returns defaultValue when the key is missing or its value is not "true" or "false".
		return node.getBoolean(key, defaultValue);
	}
}
