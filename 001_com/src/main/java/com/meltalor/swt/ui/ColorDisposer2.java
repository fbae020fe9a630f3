/*
 * Ties the lifetime of two colours to a widget by disposing both when that widget is disposed.
 */
package com.meltalor.swt.ui;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Color;

class ColorDisposer2 implements DisposeListener {
	final Color topColor;
	final Color bottomColor;
	final WelcomeWindow dialog;

	ColorDisposer2(WelcomeWindow dialog, Color topColor, Color bottomColor) {
		this.dialog = dialog;
		this.topColor = topColor;
		this.bottomColor = bottomColor;
	}

	/**
	 * SWT colours are native resources freed by dispose, so neither colour may be used after this
	 * runs.
	 */
	public void widgetDisposed(DisposeEvent e) {
		topColor.dispose();
		bottomColor.dispose();
	}
}
