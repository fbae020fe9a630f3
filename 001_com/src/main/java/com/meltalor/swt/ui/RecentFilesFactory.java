/*
 * Passes creation of the Marker straight on to MarkerFactory.create.
 */
package com.meltalor.swt.ui;

import com.meltalor.ui.Marker;

/**
 * Makes the window's list of recently opened files.
 */
class RecentFilesFactory {
	static Marker create() {
		return MarkerFactory.create();
	}
}
