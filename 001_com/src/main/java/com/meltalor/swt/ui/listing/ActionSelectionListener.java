/*
 * Performs the edit action when a table row gets a default selection, and only when that action is
 * enabled at that moment.
 */
package com.meltalor.swt.ui.listing;

import com.meltalor.h.actions.BaseAction;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * A double click or Enter on a table row performs the default action, the edit action.
 */
class ActionSelectionListener extends SelectionAdapter {
	final ContextMenuBuilder builder;
	final BaseAction action;

	ActionSelectionListener(ContextMenuBuilder builder, BaseAction action) {
		this.builder = builder;
		this.action = action;
	}

	/**
	 * Only widgetDefaultSelected is overridden, so a plain single click does nothing here.
	 */
	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
		// perform refuses a disabled action, such as edit with no row selected.
		if (action.isEnabled())
			action.perform();
	}
}
