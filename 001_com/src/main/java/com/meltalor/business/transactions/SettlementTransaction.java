/*
 * Edits an existing ledger transaction and can also move matching entries onto a new schedule. The
 * transaction's current values are kept in primary and the new values in counterpart, both as
 * TransactionSnapshots, with the ledger id in invoiceId. doExecute writes counterpart over the
 * ledger item and doUndo writes primary back, both through postEntry. After each write, when
 * isReconciled holds, the SettlementMatcher applies the schedule just written to the matching
 * entries. getProperties lists the differences between the two snapshots, and isUnchanged holds
 * when they are the same.
 */
package com.meltalor.business.transactions;

import com.meltalor.business.BusinessFile;
import com.meltalor.business.Contact2;
import com.meltalor.business.TaxTreatment;
import com.meltalor.business.Job;
import com.meltalor.business.Schedule;
import com.meltalor.business.Transaction;
import com.meltalor.business.VatTreatment;
import com.meltalor.business.history.TransactionSnapshot;
import com.meltalor.business.accounts.Account2;
import com.meltalor.util.ChangeListener;
import com.meltalor.util.Clock;

import app.date.SimpleDate;

import java.util.Date;
import java.util.List;

public class SettlementTransaction extends UndoableAction {

	/**
	 * Values from the transaction before the edit; SettlementMatcher also compares entries against
	 * these.
	 */
	final TransactionSnapshot primary;
	/**
	 * New values: the bank account comes from the primary transaction, the counterpart reference
	 * is null, and moneyIn is true.
	 */
	final TransactionSnapshot counterpart;
	final int invoiceId;
	/**
	 * Built with this action, so it reads primary each time it matches.
	 */
	final EntityFilter matcher;

	public SettlementTransaction(Transaction primaryTransaction, List lines, SimpleDate date,
			String reference, String description, Contact2 contact, Account2 contraAccount,
			String username, VatTreatment vatTreatment, Account2 taxAccount, Schedule schedule, Job job,
			String customerRef, TaxTreatment paymentTransaction, Date effectiveDate) {
		super(username, effectiveDate, true);
		this.invoiceId = primaryTransaction.getId();
		this.primary = new TransactionSnapshot(primaryTransaction);
		this.counterpart = new TransactionSnapshot(lines, date, reference, description, contact, contraAccount,
				primaryTransaction.getBankAccount(), vatTreatment, taxAccount, schedule, job, customerRef,
				paymentTransaction, null, true);
		// Starts with no ids; the loading constructor passes the stored list instead.
		this.matcher = newMatcher(null);
	}
	
	public static SettlementTransaction create(Transaction primaryTransaction, Schedule schedule, String username) {
		// Builds the edit from the transaction's own values with only the schedule replaced; the
		// notes go in as the customer reference and the adjustment as the tax treatment.
		return new SettlementTransaction(primaryTransaction, primaryTransaction.getLines(),
				primaryTransaction.getDate(), primaryTransaction.getReference(),
				primaryTransaction.getDescription(), primaryTransaction.getContact(),
				primaryTransaction.getAccount(), username, primaryTransaction.getVatTreatment(),
				primaryTransaction.getTaxAccount(), schedule, primaryTransaction.getJob(),
				primaryTransaction.getNotes(), primaryTransaction.getAdjustment(), Clock.now());
	}
	
	private EntityFilter newMatcher(List idList) {
		return new SettlementMatcher(this, idList);
	}

	/**
	 * Matching runs only when both snapshots have the same direction and EntityFilter.isChanged
	 * holds for their contact ids and schedules.
	 */
	protected boolean isReconciled() {
		return sameDirection() && amountsMatch();
	}

	private boolean amountsMatch() {
		return EntityFilter.isChanged(primary.getContactId(), counterpart.getContactId(),
				primary.schedule, counterpart.schedule);
	}

	private boolean sameDirection() {
		return counterpart.enabled == primary.enabled;
	}

	public Transaction postRecord(BusinessFile file, ChangeListener listener) {
		// The result is always null.
		postEntry(file, counterpart, listener);
		return null;
	}

	private void postEntry(BusinessFile file, TransactionSnapshot cashTransaction, ChangeListener listener) {
		// -1 marks a snapshot with no contact id, which is then looked up in the registry by name.
		if (cashTransaction.getContactId() == -1) {
			cashTransaction.setContact(file.contactRegistry.findContact(cashTransaction.contactName));
		}
		// Both execute and undo write to the same ledger item under invoiceId.
		cashTransaction.updateTransaction((Transaction) file.ledger.getItem(invoiceId), file, listener);
		// Checked on every post, so an undo also reapplies primary's schedule to matches whenever
		// the condition holds.
		if (isReconciled()) {
			// The schedule applied is the one from the snapshot just written.
			matcher.execute(file, cashTransaction.schedule);
		}
	}

	@Override
	public void doUndo(BusinessFile file, ChangeListener listener) {
		postEntry(file, primary, listener);
	}

	@Override
	public Object doExecute(BusinessFile file, ChangeListener listener) {
		return postRecord(file, listener);
	}

	@Override
	public boolean isUnchanged() {
		return primary.isSameAs(counterpart);
	}

	@Override
	protected String getEntityType() {
		return primary.noVat ? "Money Received" : "Money Paid Out";
	}

	@Override
	protected String getEntityLabel() {
		return counterpart.number;
	}

	@Override
	public List getProperties() {
		return primary.differences(counterpart);
	}

	SettlementTransaction(Date changeDate, String username, int invoiceId, TransactionSnapshot primaryTransaction,
			TransactionSnapshot cashTransaction, NumberSequenceSettings settings, List idList) {
		super(username, changeDate, settings);
		this.invoiceId = invoiceId;
		this.primary = primaryTransaction;
		this.counterpart = cashTransaction;
		this.matcher = newMatcher(idList);
	}
	
	public SimpleDate getTransactionDate() {
		return changedOnly(primary.date, counterpart.date);
	}
}
