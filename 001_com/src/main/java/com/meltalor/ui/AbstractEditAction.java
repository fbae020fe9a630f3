/*
 * The action either calls edit at once or, through loadInBackground, refreshes the workspace on a
 * background task and then calls edit on the UI thread. Subclasses supply openEditor and may
 * override isDeleted.
 */
package com.meltalor.ui;

import com.meltalor.business.history.Workspace;

import org.apache.commons.lang.Validate;

/**
 * Opens an editor on an item of a workspace. Through the RefreshThrottle the workspace is first
 * reloaded in the background when it has not been for a while; either way the editor opens only
 * if the item has not been deleted meanwhile.
 */
public abstract class AbstractEditAction {
	protected final Workspace session;
	protected final ScreenContext host;

	public AbstractEditAction(Workspace session, ScreenContext host) {
		Validate.notNull(session);
		Validate.notNull(host);
		this.session = session;
		this.host = host;
	}

	/**
	 * Reloads the workspace on a background task, then edits on the UI thread.
	 */
	public void loadInBackground() {
		BackgroundTask task = host.settings.create(false);
		task.setStatusMessage("Loading");
		task.addUiCallback(this::edit);
		// The callback is set before the refresh is queued.
		task.enqueueRunnable(session::refresh);
	}

	public void edit() {
		if (isDeleted()) {
			host.navigator.showMessage("This item has been deleted by another user.", "Cannot Edit");
		} else {
			openEditor();
		}
	}

	/**
	 * True once the item no longer exists in the workspace.
	 */
	protected boolean isDeleted() {
		// The base never reports a deletion, so edit opens the editor unless a subclass says
		// otherwise.
		return false;
	}

	protected abstract void openEditor();
}
