/*
 * An empty Marker implementation; MarkerFactory returns new instances of it.
 */
package com.meltalor.swt.ui;

import com.meltalor.ui.Marker;

final class DefaultMarker implements Marker {
}
