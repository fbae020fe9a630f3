/*
 * Creates Payment actions when stored records are read back. It accepts records tagged 60 and 136,
 * reports 136 as its own id, and passes 136 to the parent serializer. createAction forwards each
 * decoded field to Payment's package constructor.
 */
package com.meltalor.business.transactions;

import com.meltalor.business.ContactType;
import com.meltalor.business.history.Allocation2;

import java.util.Date;
import java.util.List;

public class PaymentFactory extends EditPaymentActionSerializer
{
	@Override
	public int getTypeId()
	{
		return 136;
	}
	
	@Override
	public int[] getTypeIds()
	{
		return new int[] {60, 136};
	}
	
	public PaymentFactory()
	{
		super(136);
	}

	@Override
	protected Payment createAction(Date date, String reference, Allocation2 details,
			Allocation2 secondaryDetails, String memo,
				ContactType contactType, String secondaryReference,
					ContactType secondaryContactType, String notes, String title,
						List lines, List creditLines, NumberSequenceSettings sequenceSettings)
	{
		// The arguments go to Payment positionally, in the order its package constructor declares.
		return new Payment(date, reference, details, secondaryDetails, memo, contactType, secondaryReference, secondaryContactType, notes, title, lines, creditLines, sequenceSettings);
	}

	@Override
	public Class getValueClass()
	{
		return Payment.class;
	}
}
