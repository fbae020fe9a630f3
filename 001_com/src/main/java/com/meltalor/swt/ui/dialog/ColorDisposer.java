/*
 * Frees the four colours passed in when the widget it listens to is disposed, so their lifetime
 * ends with that widget; the panel registers it on the composite that uses them.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Color;

class ColorDisposer implements DisposeListener {
	final VatSummaryPanel owner;
	final Color background;
	final Color accent;
	final Color panel;
	final Color border;

	ColorDisposer(VatSummaryPanel owner, Color background,
			Color accent, Color panel, Color border) {
		this.owner = owner;
		this.background = background;
		this.accent = accent;
		this.panel = panel;
		this.border = border;
	}

	@Override
	public void widgetDisposed(DisposeEvent event) {
		background.dispose();
		accent.dispose();
		panel.dispose();
		border.dispose();
	}
}
