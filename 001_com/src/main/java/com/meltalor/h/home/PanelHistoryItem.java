/*
 * One step in the window's history: an open file, a view, and an optional state of that view.
 * apply first restores the state, if there is one, and then makes the view active in the open
 * file. matches treats two steps as the same when they have the same view instance and matching
 * states.
 */
package com.meltalor.h.home;

import com.meltalor.ui.HistoryState;
import com.meltalor.ui.OpenFile;

import org.apache.commons.lang.Validate;

/**
 * A step of the window's history: a view, and the state it showed then (null if it has none).
 */
public class PanelHistoryItem implements HistoryState {
	private final OpenFile openFile;
	private final BasePanel panel;
	private final HistoryState state;

	/**
	 * Keeps the view's current state, so coming back shows the view as it is now.
	 */
	public PanelHistoryItem(OpenFile openFile, BasePanel panel) {
		// panel.createState is called now, so the step keeps what the view shows at construction
		// time; it is null for views that keep no state.
		this(openFile, panel, panel.createState());
	}

	public PanelHistoryItem(OpenFile openFile, BasePanel panel, HistoryState state) {
		Validate.notNull(openFile);
		Validate.notNull(panel);
		this.openFile = openFile;
		this.panel = panel;
		this.state = state;
	}

	@Override
	public void apply() {
		if (state != null) {
			// The state is restored before the view is activated.
			state.apply();
		}
		openFile.setActiveView(panel);
	}

	@Override
	public boolean matches(HistoryState other) {
		if (!(other instanceof PanelHistoryItem)) {
			return false;
		}
		PanelHistoryItem item = (PanelHistoryItem) other;
		// The views are compared by identity, so two separate instances of the same kind of view
		// never match.
		if (item.panel != panel) {
			return false;
		}
		// Two null states match. A null state never matches a non-null one. Otherwise the result
		// depends on this step's state.matches.
		return state == null ? item.state == null : item.state != null && state.matches(item.state);
	}
}
