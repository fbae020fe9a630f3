/*
 * Chooses which ledger transactions receive a new schedule for a SettlementTransaction. A document
 * matches when it is a Transaction with the primary snapshot's contact id, a money-in state equal
 * to the primary's noVat flag, and details equal to the primary's schedule. applyToEntity sets the
 * new schedule through the file's line item editor.
 */
package com.meltalor.business.transactions;

import com.meltalor.business.BusinessFile;
import com.meltalor.business.Document;
import com.meltalor.business.Schedule;
import com.meltalor.business.Transaction;

import java.util.List;

class SettlementMatcher extends EntityFilter {

	final SettlementTransaction settlement;

	SettlementMatcher(SettlementTransaction settlement, List ids) {
		super(ids);
		this.settlement = settlement;
	}

	@Override
	protected boolean matches(Document doc) {
		if (doc instanceof Transaction) {
			Transaction entry = (Transaction) doc;
			// isMoneyOut returning false counts as money in.
			boolean moneyIn = !entry.isMoneyOut();
			// Because accountKey gives -2 for an entry without a contact, such an entry does not
			// match a snapshot whose contact id is -1.
			if (accountKey(entry) == settlement.primary.getContactId()) {
				if (moneyIn == settlement.primary.noVat) {
					// Throws NullPointerException if the primary schedule is null.
					if (settlement.primary.schedule.equals(entry.getDetails()))
						return true;
				}
			}
		}
		return false;
	}

	// -2 stands for an entry without a contact
	private int accountKey(Transaction entry) {
		if (entry.getContact() == null) return -2;
		return entry.getContact().getId();
	}

	@Override
	protected void applyToEntity(BusinessFile file, Document doc, Schedule qualifier) {
		file.lineItemEditor.setTransactionDetails((Transaction) doc, qualifier);
	}
}
