/*
 * Builds one ColumnToggle per column at construction, plus show-all and hide-all actions, all
 * acting on the shared ColumnList. Every change goes through setVisibleColumns with a list rebuilt
 * from getAllColumns, so shown columns follow that order. The toggles watch the list's change
 * source and report their checked state from the visible columns. The column list is read once, in
 * the constructor.
 */
package com.meltalor.ui.actions;

import com.meltalor.h.actions.BaseAction;
import com.meltalor.h.keys.ColumnDefinition;
import com.meltalor.h.keys.ColumnList;
import com.meltalor.ui.ContextRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * The "Show Columns" actions of a list: one check box per column it offers, then show all and hide
 * all. The shown columns keep the order the list offers them in, and at least one stays shown.
 */
public class ColumnActions {
	final ColumnList columns;
	final ContextRegistry dialogs;
	private final List columnActions = new ArrayList();
	private final BaseAction showAllAction;
	private final BaseAction hideAllAction;

	public ColumnActions(ColumnList columns, ContextRegistry dialogs) {
		Validate.notNull(columns);
		Validate.notNull(dialogs);
		this.columns = columns;
		this.dialogs = dialogs;
		for (Iterator i = columns.getAllColumns().iterator(); i.hasNext();) {
			columnActions.add(new ColumnToggle((ColumnDefinition) i.next()));
		}
		showAllAction = new ShowColumns("Show All Columns", true);
		hideAllAction = new ShowColumns("Hide All Columns", false);
	}

	public List getColumnActions() {
		return Collections.unmodifiableList(columnActions);
	}

	public BaseAction getShowAllAction() {
		return showAllAction;
	}

	public BaseAction getHideAllAction() {
		return hideAllAction;
	}

	/**
	 * Shows or hides one column. Hiding the last shown column is refused with a message.
	 */
	final void toggle(ColumnDefinition column) {
		List visible = columns.getVisibleColumns();
		// Refused only when the target is the single visible column; showing another column while
		// one is visible passes.
		if (visible.contains(column) && visible.size() == 1) {
			dialogs.showMessage("At least one column must be shown.", "Show Columns");
			return;
		}
		List result = new ArrayList();
		for (Iterator i = columns.getAllColumns().iterator(); i.hasNext();) {
			Object each = i.next();
			// Keeps each column whose visibility differs from whether it is the target, which
			// flips just that one. With all columns [A, B, C] and visible [A, C], toggling A
			// yields [C] and toggling B yields [A, B, C].
			if (visible.contains(each) != (each == column)) {
				result.add(each);
			}
		}
		columns.setVisibleColumns(result);
	}

	private final class ColumnToggle extends BaseAction {
		final ColumnDefinition column;

		ColumnToggle(ColumnDefinition column) {
			super(column.label, true);
			this.column = column;
			// Each change of the column list calls this toggle's clearListeners.
			columns.getChanges().addListener(e -> clearListeners());
		}

		@Override
		public boolean isCheckable() {
			// True while the column is among the visible ones.
			return columns.getVisibleColumns().contains(column);
		}

		@Override
		protected void execute() {
			toggle(column);
		}
	}

	/**
	 * Show all shows every column; hide all keeps only the first.
	 */
	private final class ShowColumns extends BaseAction {
		final boolean all;

		ShowColumns(String name, boolean all) {
			super(name);
			this.all = all;
		}

		@Override
		protected void execute() {
			List all = columns.getAllColumns();
			// Hide all needs at least one column, since subList(0, 1) on an empty list throws
			// IndexOutOfBoundsException.
			columns.setVisibleColumns(this.all ? all : all.subList(0, 1));
		}
	}
}
