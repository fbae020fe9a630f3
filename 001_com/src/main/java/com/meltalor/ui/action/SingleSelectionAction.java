package com.meltalor.ui.action;

import com.meltalor.ui.IconFile;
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

	public abstract void performOn(Object item);

	@Override
	protected Object getSelectedEntry() {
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

	public String getDescription() {
		return super.getTooltip();
	}

	@Override
	public String getTooltip() {
		return getDescription();
	}

	/**
	 * Menu icon.
	 */
	public IconFile getSmallIconKey() {
		return super.getButtonType();
	}

	@Override
	public IconFile getButtonType() {
		return getSmallIconKey();
	}

	/**
	 * Mac toolbar icon.
	 */
	public IconFile getIconKey() {
		return super.getToolbarState();
	}

	@Override
	public IconFile getToolbarState() {
		return getIconKey();
	}

	/**
	 * Icon shown while disabled.
	 */
	public IconFile getLargeIconKey() {
		return super.getSecondaryType();
	}

	@Override
	public IconFile getSecondaryType() {
		return getLargeIconKey();
	}

	/**
	 * Accelerator key.
	 */
	public int getKeyModifiers() {
		return super.getFlags();
	}

	@Override
	public int getFlags() {
		return getKeyModifiers();
	}

	public boolean isAlwaysEnabled() {
		return super.isPassive();
	}

	@Override
	public boolean isPassive() {
		return isAlwaysEnabled();
	}
}
