/*
 * Fills in the hooks of PaymentActionSerializer for CreditAllocation: it hands 139 to the base
 * constructor, builds the entity in createInvoice, and names the type ids it reads and writes.
 */
package com.meltalor.business.transactions;

import com.meltalor.business.ContactType;
import com.meltalor.business.history.Allocation2;

import java.util.Date;
import java.util.List;

/**
 * Reading is done by PaymentActionSerializer. This class supplies the entity class, the versions
 * and the constructor.
 */
public class CreditAllocationSerializer extends PaymentActionSerializer {

	public CreditAllocationSerializer() {
		super(139);
	}

	@Override
	public Class getValueClass() {
		return CreditAllocation.class;
	}

	@Override
	protected CreditAllocation createInvoice(Date date, String userName, boolean delete, int settlementId,
			Allocation2 allocation, String settlementReference, ContactType contactType, List lines,
			String creditReference, NumberSequenceSettings settings, boolean newRecord) {
		// The constructor takes allocation before settlementId, the reverse of this method's
		// parameter order.
		return new CreditAllocation(date, userName, delete, allocation, settlementId, settlementReference,
				contactType, lines, creditReference, settings, newRecord);
	}

	@Override
	public int[] getTypeIds() {
		// Ids 73, 139 and 281 are all read, while writing uses only 281.
		return new int[] { 73, 139, 281 };
	}

	@Override
	public int getTypeId() {
		return 281;
	}
}
