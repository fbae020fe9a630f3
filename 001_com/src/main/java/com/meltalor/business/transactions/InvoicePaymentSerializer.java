/*
 * Supplies the InvoicePayment-specific parts of serialization: createInvoice hands the values that
 * PaymentActionSerializer has read to InvoicePayment's package constructor.
 */
package com.meltalor.business.transactions;

import com.meltalor.business.history.Allocation2;
import com.meltalor.business.ContactType;

import java.util.Date;
import java.util.List;

public class InvoicePaymentSerializer extends PaymentActionSerializer {

	public InvoicePaymentSerializer() {
		// Passes 138 to the base class, while getTypeId returns 280 and getTypeIds lists 72, 138
		// and 280.
		super(138);
	}

	@Override
	public Class getValueClass() {
		return InvoicePayment.class;
	}

	@Override
	protected InvoicePayment createInvoice(Date effectiveDate, String username, boolean creation,
			int id, Allocation2 invoice,
			String reference, ContactType roles, List lineItems, String notes,
			NumberSequenceSettings settings, boolean paymentDirectionReversed) {
		return new InvoicePayment(effectiveDate, username, creation, invoice,
				id, reference, roles, lineItems, notes, settings, paymentDirectionReversed);
	}
	
	@Override
	public int[] getTypeIds() {
		return new int[] { 72, 138, 280 };
	}

	@Override
	public int getTypeId() {
		return 280;
	}
}
