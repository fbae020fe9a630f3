/*
 * Worker that saves the panel's transaction through owner.save with a SaveCompletionCallback,
 * which then calls applyResult with the saved report. By default applyResult prints through the
 * printer registered under this action's PrintKey, and subclasses override it. The key also
 * supplies the action's image.
 */
package com.meltalor.hmrc.vat;

import com.meltalor.invoiceprint.BaseStatementReport;
import com.meltalor.ui.invoiceprint.ReportPrinter;
import com.meltalor.ui.ImageKey;
import com.meltalor.ui.action.Worker;
import com.meltalor.ui.action.PrintKey;

class KeyedSaveAction extends Worker {

	private final PrintKey key;
	final EditorPanel owner;

	KeyedSaveAction(EditorPanel owner, String s, PrintKey key) {
		super(s);
		this.owner = owner;
		this.key = key;
	}

	protected void applyResult(BaseStatementReport b_2) {
		// The printer registered under the key must be a ReportPrinter, or this cast fails.
		ReportPrinter printer = (ReportPrinter) owner.context.printers.get(key);
		printer.print(b_2);
	}

	@Override
	protected void perform() {
		owner.save(false, new SaveCompletionCallback(this));
	}

	@Override
	public ImageKey getCategory() {
		return key.imageKey;
	}

}
