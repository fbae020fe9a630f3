/*
 * Home panel that lists user activity rows. It registers a details viewer for the selected row and
 * a delete-all action, and sets a print preview backed by a user activity report. The row table
 * and the session reach these actions through package-visible fields.
 */
package com.meltalor.h.home;

import com.meltalor.business.history.Workspace;
import com.meltalor.h.actions.BaseAction;
import com.meltalor.ui.action.SingleSelectionAction;
import com.meltalor.h.receipt.ReportBase;
import com.meltalor.ui.ActionSetValidator;
import com.meltalor.ui.IconFile;
import com.meltalor.ui.MenuAction;
import com.meltalor.ui.ReportTable;
import com.meltalor.util.ChangeSource;

import org.apache.commons.lang.Validate;

public class UserActivityPanel extends BasePanel {
	
	final ReportTable userChanges;
	final Workspace userSession;

	public UserActivityPanel(ReportTable userChanges, Workspace userSession, ActionSetValidator notifyRegistry) {
		super(notifyRegistry, "User Activity", IconFile.USER_ACTIVITY);
		// Both arguments are required; Validate throws IllegalArgumentException on null.
		Validate.notNull(userChanges);
		Validate.notNull(userSession);
		this.userChanges = userChanges;
		this.userSession = userSession;
		putAction(MenuAction.EDIT, createViewDetailsAction());
		putAction(MenuAction.DELETE_ALL_COMMANDS, createDeleteAllAction());
		setPreviewSettings(userSession, createActivityAction());
	}

	private ReportBase createActivityAction() {
		return new UserActivityReport(this);
	}

	private BaseAction createDeleteAllAction() {
		return new DeleteAllActivityAction(this, "Delete All");
	}

	private SingleSelectionAction createViewDetailsAction() {
		return new ViewUserActivityDetailsAction(this, "Vi&ew User Activity Details...", userChanges.getSelectionChanges());
	}

	public ReportTable getUserChanges() {
		return userChanges;
	}

	@Override
	public String getTitle() {
		// Counts all rows: 0 gives '0 User Changes', 1 gives '1 User Change' and 12 gives '12 User
		// Changes'.
		return formatCount(userChanges.getRows().size(), "{0,choice,0#0 User Changes|1#1 User Change|1<{0} User Changes}");
	}

	@Override
	public ChangeSource getChangeSource() {
		// Row changes, not selection changes, are this panel's change source.
		return userChanges.getRowChanges();
	}

}
