/*
 * Action that clears the whole user activity log of the owning panel's session after a
 * confirmation dialog.
 */
package com.meltalor.h.home;

import com.meltalor.h.actions.BaseAction;
import com.meltalor.ui.IconFile;
import com.meltalor.util.io.LineBreakConstants;

class DeleteAllActivityAction extends BaseAction {
	
	final UserActivityPanel owner;

	DeleteAllActivityAction(UserActivityPanel owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public String getToolbarText() {
		return getName();
	}

	@Override
	public IconFile getSmallIconKey() {
		return IconFile.DELETE;
	}

	@Override
	public IconFile getIconKey() {
		return IconFile.MAC_DELETE;
	}

	@Override
	public String getDescription() {
		return "Delete all user activity";
	}

	@Override
	protected void execute() {
		// Two line breaks set the warning apart as its own paragraph.
		boolean confirm = owner.host.navigator.confirm("This will delete all User Activity history - click OK to continue." + LineBreakConstants.SYSTEM_LINE_BREAK + LineBreakConstants.SYSTEM_LINE_BREAK
						+ "WARNING: THIS ACTION CANNOT BE UNDONE.", "Confirm Delete All");
		// Cancelling the dialog leaves the log untouched.
		if (confirm) {
			// The clear runs as the continuation of settings.begin(false) rather than being called
			// directly.
			owner.host.settings.begin(false).then( () -> owner.userSession.getActivityLog().clear() );
		}
	}

}
