/*
 * State listener that ignores the new value and re-runs the purchase invoice dialog's refresh() on
 * every change.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.util.StateListener;

class ChangeRefreshListener implements StateListener
{
	final PurchaseInvoiceDialog controller;

	ChangeRefreshListener(PurchaseInvoiceDialog controller)
	{
		this.controller = controller;
	}

	@Override
	public void stateChanged (Object newValue)
	{
		controller.refresh();
	}
}
