package com.meltalor.ui;

/**
 * The window's list of recently opened files. Declares no members.
 */
public interface Marker {
}
