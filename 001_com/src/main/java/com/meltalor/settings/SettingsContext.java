/*
 * Lets ClientSettings read and write through two stores without knowing where they live.
 */
package com.meltalor.settings;

/**
 * Where ClientSettings keeps its values: the user's settings, and the generated ids apart from them.
 */
public interface SettingsContext {

	PreferenceStore getStore();

	PreferenceStore getIdStore();
}
