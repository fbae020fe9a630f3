/*
 * Opens the business info dialog when the edit-field dialog's link is clicked. The dialog is built
 * over the link's shell and gets a new VatSettingsController on a child context of the edit
 * dialog's context.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.ui.DialogContext;
import com.meltalor.allocation.VatSettingsController;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Link;

class BusinessDetailsLinkListener extends SelectionAdapter {

	final Link link;
	final EditFieldDialog dialog;

	BusinessDetailsLinkListener(EditFieldDialog dialog, Link link) {
		this.dialog = dialog;
		this.link = link;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		// The child context reuses the parent's session and is keyed by the VatSettingsController
		// class.
		DialogContext context = this.dialog.context.createChildContext(this.dialog.context.session,
				VatSettingsController.class);
		BusinessInfoDialog businessDialog = new BusinessInfoDialog(this.link.getShell(), new VatSettingsController(context));
		businessDialog.open();
	}
}
