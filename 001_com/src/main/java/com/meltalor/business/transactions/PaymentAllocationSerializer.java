/*
 * Supplies PaymentAllocation as the concrete action for the shared EditPaymentActionSerializer
 * layout. It passes 137 as the version, and data older than 137 reads both contact types as
 * CUSTOMER.
 */
package com.meltalor.business.transactions;

import com.meltalor.business.ContactType;
import com.meltalor.business.history.Allocation2;

import java.util.Date;
import java.util.List;

/**
 * Reads and writes the edit of a payment against invoices; the fields are EditPaymentActionSerializer's.
 */
public class PaymentAllocationSerializer extends EditPaymentActionSerializer
{
	public PaymentAllocationSerializer()
	{
		super(137);
	}

	@Override
	public int getTypeId()
	{
		return 137;
	}

	@Override
	public int[] getTypeIds()
	{
		// Lists 62 as well as 137, while getTypeId gives only 137.
		return new int[] {62, 137};
	}

	@Override
	protected PaymentAllocation createAction(Date date, String reference, Allocation2 details,
			Allocation2 secondaryDetails, String memo, ContactType contactType, String secondaryReference,
			ContactType secondaryContactType, String notes, String title, List lines, List creditLines,
			NumberSequenceSettings sequenceSettings)
	{
		// Arguments are matched by position, so here reference holds the action title and title
		// holds the payment reference.
		return new PaymentAllocation(date, reference, details, secondaryDetails, memo, contactType, secondaryReference, secondaryContactType, notes, title, lines, creditLines, sequenceSettings);
	}

	@Override
	public Class getValueClass()
	{
		return PaymentAllocation.class;
	}
}
