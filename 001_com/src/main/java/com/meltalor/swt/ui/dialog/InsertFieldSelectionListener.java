/*
 * Copies the FieldKind stored as data on the selected radio button into the dialog's selectedType;
 * a button without data makes Validate throw IllegalArgumentException.
 */
package com.meltalor.swt.ui.dialog;

import org.apache.commons.lang.Validate;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

import com.meltalor.allocation.FieldKind;

class InsertFieldSelectionListener extends SelectionAdapter {
	final InsertFieldDialog dialog;
	InsertFieldSelectionListener(InsertFieldDialog dialog) {
		this.dialog = dialog;
	}
	public void widgetSelected(SelectionEvent e) {
		dialog.selectedType = (FieldKind)e.widget.getData();
		Validate.notNull(dialog.selectedType);
	}
}
