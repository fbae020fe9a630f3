/*
 * KeyedSaveAction variant that sends the saved report to StatementPrinter.print with the panel's
 * context and settings, instead of using the keyed printer.
 */
package com.meltalor.hmrc.vat;

import com.meltalor.invoiceprint.BaseStatementReport;
import com.meltalor.ui.action.PrintKey;

class SaveWithFaAction extends KeyedSaveAction {

	final EditorPanel owner3;

	SaveWithFaAction(EditorPanel owner3, String s, PrintKey key) {
		super(owner3, s, key);
		this.owner3 = owner3;
	}

	@Override
	protected void applyResult(BaseStatementReport b) {
		StatementPrinter.print(owner3.context, owner3.context.settings, b);
	}

}
