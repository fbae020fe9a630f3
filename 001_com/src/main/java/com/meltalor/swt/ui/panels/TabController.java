/*
 * Creates eleven tabs over one parent and session in a fixed order. refresh updates each tab and
 * raises the active tab's control to the top of its StackLayout host.
 */
package com.meltalor.swt.ui.panels;

import com.meltalor.ui.SessionController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.widgets.Composite;

public final class TabController {
	private List tabs = new ArrayList();
	private final SessionController session;

	public TabController(final Composite parent, final SessionController session) {
		this.session = session;

		tabs.add(new PanelTab(this, parent, session));
		tabs.add(new ListTab(this, parent, session));
		tabs.add(new SummaryTab(this, parent, session));
		tabs.add(new TableTab(this, parent, session));
		tabs.add(new FormTab(this, parent, session));
		tabs.add(new ReportTab(this, parent, session));
		tabs.add(new OverviewTab(this, parent, session));
		tabs.add(new SettingsTab(this, parent, session));
		tabs.add(new LedgerTab(this, parent, session));
		tabs.add(new GridTab(this, parent, session));
		tabs.add(new ChartTab(this, parent, session));
	}

	public void refresh() {
		for (Iterator i = tabs.iterator(); i.hasNext();) {
			TabBase tab = (TabBase) i.next();
			tab.refresh();

			// A tab is active when its view is the same object as the session's active view; a tab
			// whose control is not yet built is skipped.
			boolean active = (tab.view == session.getActiveView());
			if (!active || tab.control == null)
				continue;

			// bring the active tab's control to the top of its stack
			Composite stackHost = tab.control.getParent();
			// The cast needs the control's parent to use a StackLayout, and throws
			// ClassCastException otherwise.
			StackLayout stackLayout = ((StackLayout) stackHost.getLayout());
			stackLayout.topControl = tab.control;
			// layout() is needed for the new topControl to be shown.
			stackHost.layout();
		}
	}
}
