/*
 * Opens a pop-up menu directly below the dialog's periodButton each time the button is selected.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.SwtHackUtils;

/**
 * Opens the VAT period menu under the period button.
 */
class PeriodMenuListener extends SelectionAdapter {
	final ImportFileDialog dialog;
	final Menu menu;

	PeriodMenuListener(ImportFileDialog dialog, Menu menu) {
		this.dialog = dialog;
		this.menu = menu;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		// The point is the button's bottom-left corner in its own coordinates, mapped to the
		// display because the map target is null. A 24-pixel button gives (0, 24), or (0, 27) on
		// the Mac.
		Point p = new Point(0, dialog.periodButton.getBounds().height);
		if (SwtHackUtils.isMac)
			p.y += 3;
		menu.setLocation(dialog.periodButton.getDisplay().map(dialog.periodButton, null, p));
		menu.setVisible(true);
	}
}
