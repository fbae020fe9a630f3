/*
 * Disposes the held font when the widget it is registered on is disposed, so a font made for that
 * widget is released along with it.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Font;

class DisposeFontListener implements DisposeListener
{
	final PurchaseInvoiceDialog controller;
	final Font font;

	DisposeFontListener(PurchaseInvoiceDialog controller, Font font)
	{
		this.controller = controller;
		this.font = font;
	}

	@Override
	public void widgetDisposed(DisposeEvent e)
	{
		font.dispose();
	}
}
