/*
 * When the control it listens to loses focus, copies the ship-to text field's current text into
 * the dialog's model through setShipTo.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class FocusLostCodeListener extends FocusAdapter
{
	final PurchaseInvoiceDialog controller;

	FocusLostCodeListener(PurchaseInvoiceDialog controller)
	{
		this.controller = controller;
	}

	@Override
	public void focusLost(FocusEvent e)
	{
		controller.model.setShipTo(controller.shipToText.getText());
	}
}
