/*
 * Routes SelectionAction's hooks to list-based ones. getSelectedEntry returns getItems, and
 * execute hands that list to runWith. The label and icon are reached through getMenuLabel and
 * getIcon, which fall back to the inherited command label and button type.
 */
package com.meltalor.ui.action;

import com.meltalor.ui.IconFile;
import com.meltalor.util.ChangeSource;

import java.util.List;

/**
 * A selection action on all the items selected in a list: runWith receives the list.
 */
public abstract class MultiItemAction extends SelectionAction {

	public MultiItemAction(String name, ChangeSource selectionChanges) {
		super(name, selectionChanges);
	}

	protected abstract List getItems();

	public abstract void runWith(Object items);

	@Override
	protected final Object getSelectedEntry() {
		// The action is enabled whenever getItems is non-null, so an empty list still enables it;
		// return null to disable it.
		return getItems();
	}

	@Override
	public final void onAction(Object items) {
		runWith(items);
	}

	public String getMenuLabel() {
		return super.getCommandLabel();
	}

	@Override
	public String getCommandLabel() {
		return getMenuLabel();
	}

	public IconFile getIcon() {
		return super.getButtonType();
	}

	@Override
	public IconFile getButtonType() {
		return getIcon();
	}
}
