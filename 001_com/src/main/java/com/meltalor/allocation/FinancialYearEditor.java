/*
 * Edits the start of the company's financial year in one of three modes. The dates and labels are
 * always read fresh from the host session's company and export facade. The start-date text
 * defaults from the mode and is checked by validate. save captures the values it sees now and
 * hands them to FinancialYearSaveTask, which compares them again before saving.
 */
package com.meltalor.allocation;

import app.date.SimpleDate;

import com.meltalor.business.PeriodCloseManager;
import com.meltalor.business.history.ExportFacade;
import com.meltalor.ui.ContextOwner;
import com.meltalor.ui.DialogContext;
import com.meltalor.ui.Formats;

import java.text.ParseException;

import org.apache.commons.lang.Validate;

public class FinancialYearEditor implements ContextOwner {

	private int mode;
	private String startDate;
	private final DialogContext host;

	public FinancialYearEditor(DialogContext host) {
		Validate.notNull(host);
		this.host = host;
		mode = 0;
		resetStartDate();
	}

	/**
	 * Mode 2 starts from the current year start. Every other mode starts from the day after the
	 * year end of the current start. The date is stored as formatted text because that is what the
	 * view edits.
	 */
	private void resetStartDate() {
		boolean isEditable = mode == 2;
		SimpleDate dateToEdit = isEditable ? getCurrentStartDate()
				: getRevertStartDate().addDays(1);
		startDate = Formats.formatDate(dateToEdit);
	}

	public String getCurrentStartText() {
		return Formats.formatDate(getCurrentStartDate());
	}

	final SimpleDate getCurrentStartDate() {
		return host.session.getCompany().getYearStart();
	}

	public String getRevertStartText() {
		return Formats.formatDate(getRevertStartDate());
	}

	final SimpleDate getRevertStartDate() {
		return PeriodCloseManager.yearEndOf(host.session.getCompany()
				.getYearStart());
	}

	public int getMode() {
		return mode;
	}

	public String getActionLabel() {
		return isRevertMode() ? "Revert to the previous financial year"
				: "Edit the current financial year";
	}

	/**
	 * Depends on whether export is enabled on the session's export facade. It therefore changes
	 * with that setting, not with anything on this editor.
	 */
	final boolean isRevertMode() {
		return host.session.getExportFacade().isExportEnabled();
	}

	public boolean isStartEditable() {
		// Because && binds tighter than ||, mode 1 is always editable, but mode 2 is editable only
		// when not in revert mode. Mode 0 is never editable.
		return mode == 1
				|| (!isRevertMode()) && mode == 2;
	}

	public void setMode(int mode) {
		// Choosing the same mode again keeps the text the user typed. Any real change overwrites
		// it with the default for the new mode.
		if (mode != this.mode) {
			this.mode = mode;
			resetStartDate();
		}
	}

	public String getStartDate() {
		return startDate;
	}

	public boolean isValid() {
		return validate() == null;
	}

	final SimpleDate parseStartDate() {
		try {
			return Formats.parseDate(startDate);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * The mode, the revert flag and both dates are captured here so that the save task can find
	 * changes made by someone else in the meantime.
	 */
	public void save() {
		ExportFacade yearSaver = host.session.getExportFacade();
		int mode = this.mode;
		boolean wasRevert = isRevertMode();
		SimpleDate originalStart = getCurrentStartDate();
		SimpleDate originalEnd = getRevertStartDate();

		FinancialYearSaveTask task = new FinancialYearSaveTask(this, host,
				wasRevert, originalStart, originalEnd, mode, yearSaver);
		task.save();
	}

	public void setStartDate(String value) {
		startDate = Formats.normalizeDateText(value);
	}

	/**
	 * Returns null when the date is valid or not editable. Otherwise it returns a message for the
	 * user. Only mode 1 forbids moving the start earlier than the current start. In mode 2 any
	 * date that parses is accepted.
	 */
	public String validate() {
		if (!isStartEditable()) {
			return null; // nothing to validate
		}

		SimpleDate edited = parseStartDate();

		if (edited == null) {
			return "Invalid date";
		}

		if (mode == 1) {
			SimpleDate currentStart = getCurrentStartDate();
			if (edited.isBefore(currentStart)) {
				return "Date cannot be before current start date";
			}
		}

		return null;
	}

	@Override
	public DialogContext getHost() {
		return host;
	}

}
