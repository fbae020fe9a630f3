/*
 * Callback installed as the context's windowManager: each accepted panel and history state becomes
 * a PanelHistoryItem pushed onto the open file's navigator.
 */
package com.meltalor.ui;

import com.meltalor.h.home.BasePanel;
import com.meltalor.h.home.PanelHistoryItem;

class NavigationListener implements StateCallback {
	final OpenFile openFile;

	NavigationListener(OpenFile owner) {
		this.openFile = owner;
	}

	@Override
	public void accept(final BasePanel panel, HistoryState state) {
		final PanelHistoryItem historyItem = new PanelHistoryItem(openFile, panel, state);
		openFile.navigator.push(historyItem);
	}
}
