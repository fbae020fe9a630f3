/*
 * Narrows SelectionAction to one item. getSelectedEntry returns getSelectedItem, onAction forwards
 * to performOn, and the context menu label runs getLabel, getDisplayName, getName.
 */
package com.meltalor.ui.action;

import com.meltalor.util.ChangeSource;

/**
 * A selection action whose subclasses name the selected item getSelectedItem and act on it in
 * performOn.
 */
public abstract class SingleSelectionAction extends SelectionAction {

	public SingleSelectionAction(String name, ChangeSource selectionChanges) {
		super(name, selectionChanges);
	}

	protected abstract Object getSelectedItem();

	/**
	 * Does nothing by default; subclasses override it, or execute.
	 */
	public void performOn(Object item) {
	}

	@Override
	protected Object getSelectedEntry() {
		// While getSelectedItem returns null, isEnabled is false, so execute does not reach
		// performOn.
		return getSelectedItem();
	}

	@Override
	public void onAction(Object selected) {
		performOn(selected);
	}

	/**
	 * Context menu text.
	 */
	public String getDisplayName() {
		return getName();
	}

	@Override
	public String getLabel() {
		return getDisplayName();
	}
}
