/*
 * KeyedSaveAction variant that passes the saved report to PrintSelectionModel.createFor with the
 * panel's context, instead of printing through the keyed printer.
 */
package com.meltalor.hmrc.vat;

import com.meltalor.invoiceprint.BaseStatementReport;
import com.meltalor.ui.action.PrintKey;

class SaveWithMtAction extends KeyedSaveAction {

	final EditorPanel owner2;

	SaveWithMtAction(EditorPanel owner2, String s, PrintKey key) {
		super(owner2, s, key);
		this.owner2 = owner2;
	}

	@Override
	protected void applyResult(BaseStatementReport b) {
		PrintSelectionModel.createFor(owner2.context, b);
	}

}
