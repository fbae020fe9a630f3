/*
 * A factory that returns a new default Marker on each call.
 */
package com.meltalor.swt.ui;

import com.meltalor.ui.Marker;

public final class MarkerFactory
{
	/**
	 * @return a Marker
	 */
	public static Marker create() {
		return new DefaultMarker();
	}
}
