/*
 * Holds one adapter per application panel, all sharing the same parent composite and settings. On
 * refresh it refreshes every panel and brings the one whose page matches the selected page to the
 * top of the parent's stack layout.
 */
package com.meltalor.swt.ui.panel;

import com.meltalor.ui.AppSettings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.widgets.Composite;

public final class PanelSwitcher {
	/**
	 * A fixed list of eleven adapters in the order added in the constructor; refreshVisiblePanel
	 * walks it in that order.
	 */
	private List panels = new ArrayList();
	private final AppSettings settings;

	public PanelSwitcher(Composite parent, AppSettings settings) {
		this.settings = settings;
		panels.add(new DetailPanelAdapter(this, parent, settings));
		panels.add(new AccountPanelAdapter(this, parent, settings));
		panels.add(new SalesPanelAdapter(this, parent, settings));
		panels.add(new PurchasesPanelAdapter(this, parent, settings));
		panels.add(new BankPanelAdapter(this, parent, settings));
		panels.add(new CustomersPanelAdapter(this, parent, settings));
		panels.add(new SuppliersPanelAdapter(this, parent, settings));
		panels.add(new ReportsPanelAdapter(this, parent, settings));
		panels.add(new JournalPanelAdapter(this, parent, settings));
		panels.add(new ListPanelAdapter(this, parent, settings));
		panels.add(new BillPanelAdapter(this, parent, settings));
	}

	public void refreshVisiblePanel() {
		for (Iterator iter = panels.iterator(); iter.hasNext();) {
			PanelBase item = (PanelBase) iter.next();
			// Every panel is refreshed, not only the visible one.
			item.refresh();
			// Compares by identity, so the panel's page must be the same object the settings
			// return.
			boolean shown = item.page == settings.getSelectedPage();
			// A panel without a control cannot be shown. If more than one panel matched, the last
			// match in the list would end up on top.
			if (shown && item.control != null) {
				Composite parent = item.control.getParent();
				// Assumes the parent uses a StackLayout; any other layout makes this cast throw.
				StackLayout layout = (StackLayout) parent.getLayout();
				layout.topControl = item.control;
				parent.layout();
			}
		}
	}
}
