/*
 * Flags when a watched object is changed by an incoming state change, so an overwrite can be
 * confirmed before saving. stateChanged hands each change to ChangeDescriptions with a callback
 * that sets modified. confirmOverwrite asks the user only while that flag is set, and reset clears
 * it.
 */
package com.meltalor.allocation;

import org.apache.commons.lang.Validate;

import com.meltalor.ui.ScreenContext;
import com.meltalor.util.ChangeDescriptions;
import com.meltalor.util.StateListener;

public class OverwriteGuard implements StateListener {

	final Object watched;
	private final Object target;
	boolean modified = false;

	public OverwriteGuard(Object watched, Object target) {
		Validate.notNull(target);
		Validate.notNull(watched);
		this.watched = watched;
		this.target = target;
	}

	@Override
	public void stateChanged(Object change) {
		ChangeDescriptions.watch(change, new OverwriteGuardCallback(this), target);
	}

	public boolean confirmOverwrite(ScreenContext screen) {
		if (!modified) {
			return true;
		}
		return screen.navigator.confirm("Warning: This will overwrite recent changes made by another user.  Do you want to continue?", "Confirm Overwrite");
	}

	public void reset() {
		modified = false;
	}
}
