/*
 * Roots both stores at the Java preferences node for the ClientSettings package, kept for the
 * current user.
 */
package com.meltalor.settings;

import java.util.prefs.Preferences;

/**
 * Keeps settings in the user's Java preferences, with the ids in a child node of their own.
 */
public class DefaultPreferenceBackend implements SettingsContext {

	private final Preferences root = Preferences.userNodeForPackage(ClientSettings.class);
	private final PreferenceStore store = new PreferenceStore(root);
	/**
	 * The ids live in the child node "ids", so their keys never clash with setting names.
	 */
	private final PreferenceStore idStore = new PreferenceStore(root.node("ids"));

	@Override
	public PreferenceStore getStore() {
		return store;
	}

	@Override
	public PreferenceStore getIdStore() {
		return idStore;
	}
}
