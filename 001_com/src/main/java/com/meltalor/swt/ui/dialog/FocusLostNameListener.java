/*
 * When the control it listens to loses focus, copies the invoice-number text field's current text
 * into the dialog's model through setInvoiceNo.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class FocusLostNameListener extends FocusAdapter
{
	final PurchaseInvoiceDialog controller;

	FocusLostNameListener(PurchaseInvoiceDialog controller)
	{
		this.controller = controller;
	}

	@Override
	public void focusLost(FocusEvent e)
	{
		controller.model.setInvoiceNo(controller.invoiceNoText.getText());
	}
}
