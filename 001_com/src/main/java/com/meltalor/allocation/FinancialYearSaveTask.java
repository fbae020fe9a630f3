/*
 * Saves a financial-year change on behalf of FinancialYearEditor. It refuses when the company's
 * year settings differ from the values captured when the save was requested. Otherwise it runs the
 * export action for the captured mode.
 */
package com.meltalor.allocation;

import app.date.SimpleDate;

import com.meltalor.business.history.ExportFacade;
import com.meltalor.ui.DialogContext;
import com.meltalor.h.actions.SaveOperation;

class FinancialYearSaveTask extends SaveOperation {

	final boolean wasRevert;
	final SimpleDate originalStart;
	final SimpleDate originalEnd;
	final int mode;
	final ExportFacade yearSaver;
	final FinancialYearEditor model;

	FinancialYearSaveTask(FinancialYearEditor model, DialogContext host,
			boolean wasRevert, SimpleDate originalStart,
			SimpleDate originalEnd, int mode, ExportFacade saver) {
		super(host);
		this.model = model;
		this.wasRevert = wasRevert;
		this.originalStart = originalStart;
		this.originalEnd = originalEnd;
		this.mode = mode;
		this.yearSaver = saver;
	}

	@Override
	protected boolean canSave() {
		// Each check compares a captured value with a fresh read. If any of the three differs,
		// someone else has changed the year, and saving would act on old dates.
		boolean modeChanged = wasRevert != model.isRevertMode();
		boolean startChanged = !originalStart.equals(model
				.getCurrentStartDate());
		boolean endChanged = !originalEnd
				.equals(model.getRevertStartDate());

		if (modeChanged || startChanged || endChanged) {
			host.messages
					.showError(
							"Cannot save because another user has already changed the financial year.  Close the window then try again.",
							"Cannot Save");
			return false;
		} else {
			return true;
		}
	}

	@Override
	protected Object performSave() {
		// perform the activity
		if (mode == 1) {
			yearSaver.exportStatement(model.parseStartDate());
		} else if (mode == 2) {
			if (model.isRevertMode()) {
				yearSaver.exportAll();
			} else {
				yearSaver.exportRange(model.parseStartDate());
			}
		}

		return null;
	}

}
