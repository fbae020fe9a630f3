/*
 * show only calls accept, so implementing accept is enough to receive the panel and its state.
 */
package com.meltalor.ui;

import com.meltalor.h.home.BasePanel;

/**
 * Asks the window to show a panel in a given state, as a new step in its history.
 */
public interface StateCallback {
	void accept(BasePanel panel, HistoryState state);

	default void show(BasePanel panel, HistoryState state) {
		accept(panel, state);
	}
}
