package com.meltalor.business.actions;

import com.meltalor.business.BusinessDocument;
import com.meltalor.business.Job;
import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.Contact2;
import com.meltalor.business.ContactType;
import com.meltalor.business.CreditNote;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.data.RecordData;
import com.meltalor.util.Clock;
import com.meltalor.util.ChangeListener;

import app.date.SimpleDate;

import java.util.Date;
import java.util.List;

/**
 * A transfer recorded as a credit allocation, built from party, budget, account, splits and
 * invoice.
 */
public class CreditAllocation extends Allocation {

	/**
	 * The eighth and eleventh base arguments are always null here, so callers cannot set them.
	 */
	public CreditAllocation(Contact2 refNumberUseThis, String code,
			SimpleDate date, String description, Job budget,
			String deliveryReference, Account2 adjustAccount, List splits,
			InvoiceTransaction invoice, String memo, Date record) {
		super(refNumberUseThis, code, date, description, budget,
				deliveryReference, adjustAccount, null, splits, invoice, null,
				memo, record);
	}

	public CreditAllocation(CreditNote toCopy, String description, Date record) {
		super(toCopy, description, record);
	}

	CreditAllocation(Date record, String description, boolean isPayment,
			RecordData common, int alternateId, String deliveryReference,
			ContactType entityType, List splits, String code,
			NumberingSnapshot numbering) {
		super(record, description, isPayment, common, alternateId,
				deliveryReference, entityType, splits, code, numbering);
	}

	/**
	 * The record time is stamped from Clock.now().
	 */
	public static CreditAllocation create(Contact2 refNumberUseThis,
			String code, SimpleDate date, String description, Job budget,
			String deliveryReference, Account2 adjustAccount, List splits,
			InvoiceTransaction invoice, String memo) {
		return new CreditAllocation(refNumberUseThis, code, date, description,
				budget, deliveryReference, adjustAccount, splits, invoice,
				memo, Clock.now());
	}

	/**
	 * The second argument is passed to the copying constructor as its description.
	 */
	public static CreditAllocation copyOf(CreditNote source,
			String deliveryReference) {
		return new CreditAllocation(source, deliveryReference, Clock.now());
	}

	/**
	 * Recreates the transfer under the given id from stored data. The party, account, invoice,
	 * budget and splits are resolved against the current document.
	 */
	@Override
	protected CreditNote rebuild(BusinessDocument doc, int id,
			RecordData common, ChangeListener notifiers) {
		Contact2 entry = doc.getCalcContext().getParty(common.partyId);
		Account2 account = common.getAccount(doc.getSession());
		InvoiceTransaction invoice = common.getInvoice(doc.getStore());

		Job budget = common.getBudget(doc.changeNotifier);
		return doc.getSummary().createTransfer(id, entry, common.code,
				common.date, common.description, budget,
				common.deliveryReference, account,

				common.getSplits(doc.getStore()), invoice, notifiers);
	}

	@Override
	protected String getTypeName() {
		return "Credit Allocation";
	}

}
