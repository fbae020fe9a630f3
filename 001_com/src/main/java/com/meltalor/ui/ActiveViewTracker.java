/*
 * Follows the session's active view and turns its changes into one notification for title and
 * status displays. The constructor registers an ActiveViewReattacher with the controller, so every
 * session change calls updateActiveView. Changes to the view's own model reach the same notifier
 * through ActiveViewRefresher.
 */
package com.meltalor.ui;

import com.meltalor.h.home.BasePanel;
import com.meltalor.util.ChangeSource;
import com.meltalor.util.ListenerList;
import com.meltalor.util.StateListener;

import org.apache.commons.lang.Validate;

public class ActiveViewTracker {
	private SessionController controller;
	ListenerList changeNotifier = new ListenerList();
	private StateListener refreshListener = new ActiveViewRefresher(this);
	private BasePanel activeView = null;

	public ActiveViewTracker(SessionController controller) {
		Validate.notNull(controller);
		this.controller = controller;

		controller.addOpenFileListener(new ActiveViewReattacher(this));
		updateActiveView();
	}

	/**
	 * Order matters here: the old view's model loses refreshListener before activeView is
	 * replaced, otherwise the old model would keep firing this tracker; listeners are notified
	 * last, once the new view is in place.
	 */
	final void updateActiveView() {
		//Stop listening to the previous active view
		if (activeView != null) {
			activeView.createModel().removeListener(refreshListener);
		}

		this.activeView = controller.getActiveView();

		//Listen to the new active view
		if (activeView != null) {
			activeView.createModel().addListener(refreshListener);
		}

		changeNotifier.fire();
	}

	public String getTitle() {
		return activeView == null ? "" : activeView.getTitle();
	}

	public ChangeSource getChangeNotifier() {
		return changeNotifier;
	}

	public ChangeSource getStatusNotifier() {
		return changeNotifier;
	}

	public String getMessage() {
		return getTitle();
	}
}
