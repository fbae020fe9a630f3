/*
 * Adds nothing to ColumnActions: the same toggles and show or hide all actions, under its own
 * type.
 */
package com.meltalor.ui.actions;

import com.meltalor.h.keys.ColumnList;
import com.meltalor.ui.ContextRegistry;

/**
 * The column actions of a contact list.
 */
public class CommandGroup extends ColumnActions {
	public CommandGroup(ColumnList columns, ContextRegistry dialogs) {
		super(columns, dialogs);
	}
}
