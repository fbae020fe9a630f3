/*
 * Adds a toolbar face. performOn is final and forwards to perform, getButtonType comes from
 * getActionType, and the toolbar text comes from getButtonText, which falls back to the action
 * name.
 */
package com.meltalor.ui.action;

import com.meltalor.ui.IconFile;
import com.meltalor.util.ChangeSource;

/**
 * A selection action shown as a labelled button: perform receives the selected item.
 */
public abstract class SourceAction extends SingleSelectionAction {

	public SourceAction(String name, ChangeSource selectionChanges) {
		super(name, selectionChanges);
	}

	public abstract void perform(Object item);

	@Override
	public final void performOn(Object item) {
		perform(item);
	}

	public IconFile getActionType() {
		// Null unless overridden; getButtonType returns it unchanged.
		return null;
	}

	@Override
	public IconFile getButtonType() {
		return getActionType();
	}

	/**
	 * Toolbar text.
	 */
	public String getButtonText() {
		return getName();
	}

	@Override
	public String getToolbarText() {
		return getButtonText();
	}
}
