/*
 * State listener that ignores the new value and calls focusCustomer() on the purchase invoice
 * dialog on every change.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.util.StateListener;

class ChangeReloadListener implements StateListener
{
	final PurchaseInvoiceDialog controller;

	ChangeReloadListener(PurchaseInvoiceDialog controller)
	{
		this.controller = controller;
	}

	@Override
	public void stateChanged (Object newValue)
	{
		controller.focusCustomer();
	}
}
