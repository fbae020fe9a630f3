/*
 * Represents a credit allocation transfer action built on Allocation. It fixes two constructor
 * arguments to null and names its entity "Credit Allocation". The create and copyOf factories
 * stamp the record with AppClock.now(), while the package-private constructor takes a stored
 * record date unchanged. copyOf passes its string argument on as the record's description. rebuild
 * resolves the party, account, invoice, budget and splits from stored RecordData against the
 * document, then asks the document summary to create the Transfer2 with the given id.
 */
package com.meltalor.business.actions;

import com.meltalor.business.BusinessDocument;
import com.meltalor.business.Budget;
import com.meltalor.business.Invoice;
import com.meltalor.business.PartyEntry;
import com.meltalor.business.PartyType;
import com.meltalor.business.Transfer2;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.data.RecordData;
import com.meltalor.util.AppClock;
import com.meltalor.util.NotifierMap;

import app.date.SimpleDate;

import java.util.Date;
import java.util.List;

public class CreditAllocation extends Allocation {

	public CreditAllocation(PartyEntry refNumberUseThis, String code,
			SimpleDate date, String description, Budget budget,
			String deliveryReference, Account2 adjustAccount, List splits,
			Invoice invoice, String memo, Date record) {
		// The two nulls fill the superclass slots after adjustAccount and after invoice, so this
		// type never supplies values for them.
		super(refNumberUseThis, code, date, description, budget,
				deliveryReference, adjustAccount, null, splits, invoice, null,
				memo, record);
	}

	public CreditAllocation(Transfer2 toCopy, String description, Date record) {
		super(toCopy, description, record);
	}

	CreditAllocation(Date record, String description, boolean isPayment,
			RecordData common, int alternateId, String deliveryReference,
			PartyType entityType, List splits, String code,
			NumberingSnapshot numbering) {
		super(record, description, isPayment, common, alternateId,
				deliveryReference, entityType, splits, code, numbering);
	}

	public static CreditAllocation create(PartyEntry refNumberUseThis,
			String code, SimpleDate date, String description, Budget budget,
			String deliveryReference, Account2 adjustAccount, List splits,
			Invoice invoice, String memo) {
		return new CreditAllocation(refNumberUseThis, code, date, description,
				budget, deliveryReference, adjustAccount, splits, invoice,
				memo, AppClock.now());
	}

	public static CreditAllocation copyOf(Transfer2 source,
			String deliveryReference) {
		return new CreditAllocation(source, deliveryReference, AppClock.now());
	}

	@Override
	protected Transfer2 rebuild(BusinessDocument doc, int id,
			RecordData common, NotifierMap notifiers) {
		// Each piece comes from a different source: the party from the calculation context, the
		// account from the session, the invoice and splits from the store, and the budget from the
		// change notifier.
		PartyEntry entry = doc.getCalcContext().getParty(common.partyId);
		Account2 account = common.getAccount(doc.getSession());
		Invoice invoice = common.getInvoice(doc.getStore());

		Budget budget = common.getBudget(doc.changeNotifier);
		return doc.getSummary().createTransfer(id, entry, common.code,
				common.date, common.description, budget,
				common.deliveryReference, account,

				common.getSplits(doc.getStore()), invoice, notifiers);
	}

	@Override
	protected String getEntityName() {
		return "Credit Allocation";
	}

}
