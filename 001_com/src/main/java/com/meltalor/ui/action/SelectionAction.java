/*
 * Routes BaseAction's hooks through overridable steps: isEnabled tests getSelectedEntry for null,
 * and execute passes that same entry to onAction. The name, menu text and both icons each go
 * through a method here that falls back to BaseAction's own, so subclasses override that step
 * rather than the BaseAction method. Each change reported by the given source calls
 * clearListeners.
 */
package com.meltalor.ui.action;

import com.meltalor.h.actions.BaseAction;
import com.meltalor.ui.IconFile;
import com.meltalor.util.ChangeSource;

import org.apache.commons.lang.Validate;

/**
 * Base for actions on the item selected in a list. It is enabled while an item is selected, runs
 * onAction on that item, and tells its listeners whenever the selection changes.
 */
public abstract class SelectionAction extends BaseAction {

	public SelectionAction(String name, ChangeSource selectionChanges) {
		super(name);
		// A null source throws IllegalArgumentException before any listener is registered.
		Validate.notNull(selectionChanges);
		selectionChanges.addListener(e -> clearListeners());
	}

	/**
	 * The selected item, or null while nothing suitable is selected.
	 */
	protected abstract Object getSelectedEntry();

	public abstract void onAction(Object selected);

	public boolean isSingleSelection() {
		return false;
	}

	@Override
	public boolean isEnabled() {
		return getSelectedEntry() != null;
	}

	@Override
	protected void execute() {
		// The entry is fetched again here rather than reused from isEnabled, so onAction gets
		// whatever is selected at run time.
		onAction(getSelectedEntry());
	}

	@Override
	public String getName() {
		return getCommandLabel();
	}

	/**
	 * Menu text; the name given at construction unless a subclass words it by the selection.
	 */
	public String getCommandLabel() {
		// An override of this method must not call getName, since getName calls back here and the
		// two would recurse.
		return super.getName();
	}

	/**
	 * Context menu text.
	 */
	public String getLabel() {
		return getName();
	}

	@Override
	public String getMenuText() {
		return getLabel();
	}

	public IconFile getButtonType() {
		// Same pattern as the name: getNormalState comes here, and this falls back to BaseAction's
		// icon.
		return super.getNormalState();
	}

	@Override
	public IconFile getNormalState() {
		return getButtonType();
	}

	/**
	 * Icon shown while disabled.
	 */
	public IconFile getSecondaryType() {
		return super.getPressedState();
	}

	@Override
	public IconFile getPressedState() {
		return getSecondaryType();
	}
}
