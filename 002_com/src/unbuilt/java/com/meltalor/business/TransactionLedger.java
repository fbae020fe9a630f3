/*
 * Keeps the list of transactions, posts their entries to an AccountTree and announces changes.
 * Adding, removing and modifying a single transaction each turn it into postings and post them in
 * one call: reversed for removal, and reversed then rebuilt for modification. Each then stores an
 * Action2 for changeLog in the caller's NotifierMap and notifies otherLog directly. Ids come from
 * a counter, so allocateId must run before adding, because checkId demands an unused id below
 * nextId. A basis date decides whether postings are built with PostingFactory.create or
 * createReversed. The ledger also counts how many transactions use each description.
 */
package com.meltalor.business;

import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.AccountTree;
import com.meltalor.business.accounts.Amount;
import com.meltalor.business.accounts.PostingFactory;
import com.meltalor.business.sort.DefaultSortComparator;
import com.meltalor.util.Action2;
import com.meltalor.util.ChangeSource;
import com.meltalor.util.IntChecks;
import com.meltalor.util.NotifierMap;
import com.meltalor.util.StateNotifier;

import app.date.SimpleDate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.Validate;

/**
 * Manages a list of transactions. Postings affecting an account are posted to
 * an AccountTree.
 */
public class TransactionLedger {

	private final List transactions;
	/**
	 * Maps each description to the number of stored transactions using it. Entries drop to zero
	 * rather than being removed, and adjustCount refuses to go below zero.
	 */
	private final Map usageCounts = new HashMap();
	/**
	 * One above the highest id handed out; every stored transaction id must be below it.
	 */
	private int nextId;
	private AccountTree journal;
	private StateNotifier changeLog = new StateNotifier();

	private StateNotifier otherLog = new StateNotifier();
	/**
	 * Shared key, used both when actions are put into a NotifierMap and when findTransaction reads
	 * them back, so the two must use this same object.
	 */
	public static final Object LOCK = new Object();
	/**
	 * Transactions whose getAccount() date is before this are posted through createReversed.
	 */
	private SimpleDate basis;
	private final JobRegistry jobs;

	public TransactionLedger(AccountTree journal, JobRegistry jobs) {
		// Ids start at 1 and the basis at SimpleDate.MIN_DATE.
		this(journal, jobs, 1, SimpleDate.MIN_DATE);
	}

	public TransactionLedger(AccountTree journal, JobRegistry jobs, int nextId,
			SimpleDate basis) {
		Validate.notNull(journal);
		Validate.notNull(basis);
		Validate.notNull(jobs);
		this.jobs = jobs;
		this.nextId = nextId;
		this.transactions = new ArrayList();
		this.basis = basis;
		// Both calls hand this ledger to rules that later check account and job deletion against
		// its transactions.
		setJournal(journal);
		registerDeletionRule();
	}

	private void registerDeletionRule() {
		jobs.addValidator(new JobDeletionValidator(this));
	}

	public int getNextId() {
		return nextId;
	}

	/**
	 * Posts the whole batch with a fresh NotifierMap, so no caller is notified. Transactions
	 * before the basis contribute no postings here.
	 */
	private void postJournal(List t) {
		List postings = new ArrayList();
		for (Iterator iter = t.iterator(); iter.hasNext();) {
			Transaction2 transaction = (Transaction2) iter.next();
			if (!isOutsideBasis(transaction)) {
				postings.addAll(postingsFor(transaction, false));
			}
		}
		journal.post(postings, new NotifierMap());
	}

	/**
	 * Add transactions to this ledger, posting their entries to the journal
	 * in one batch.
	 * 
	 * @param t
	 *            a List of Transaction2
	 */
	public void addTransactions(List t) {
		// Every transaction is validated before any is stored, so a rejected id or job leaves the
		// ledger unchanged. checkId compares only against transactions already stored, so two
		// entries in t with the same id both pass.
		for (Iterator iter = t.iterator(); iter.hasNext();) {
			Transaction2 transaction = (Transaction2) iter.next();
			checkId(transaction);
			checkJob(transaction);
		}
		transactions.addAll(t);
		incrementAll(t);
		postJournal(t);
	}

	private void setJournal(AccountTree journal) {
		this.journal = journal;
		journal.addListener(new AccountDeletionRule(this));
	}

	/**
	 * Returns a new list of each stored transaction whose usesAccount is true; AccountDeletionRule
	 * relies on it.
	 */
	List findByAccount(Account2 account) {
		List transactions1 = new ArrayList();
		for (Iterator iter = transactions.iterator(); iter.hasNext();) {
			Transaction2 transaction = (Transaction2) iter.next();
			if (transaction.usesAccount(account)) {
				transactions1.add(transaction);
			}
		}
		return transactions1;
	}

	/**
	 * Return the ID for the next transaction.
	 */
	public int allocateId() {
		// Post-increment: with nextId 5 this returns 5 and leaves 6.
		return nextId++;
	}

	private void releaseId(int id) {
		// Only the most recently allocated id can be given back: with nextId 6, only id 5 passes
		// the check, and nextId then becomes 5.
		IntChecks.assertEquals(nextId - 1, id);
		nextId--;
	}

	/**
	 * Record a new transaction, posting it to the AccountTree.
	 */
	public void addTransaction(Transaction2 transaction, NotifierMap notifier) {
		// Validation runs first, so a rejected transaction is neither stored nor posted. The
		// notification comes last, after the journal holds the postings.
		checkId(transaction);
		checkJob(transaction);
		transactions.add(transaction);
		incrementCount(transaction);
		updateTransaction(transaction, false, notifier);
		fireChange(transaction, notifier, Action2.forTarget(transaction));
	}

	private void fireChange(Transaction2 transaction, NotifierMap notifier,
			Action2 action) {
		otherLog.notifyStateChanged(transaction);
		notifier.putValue(changeLog, LOCK, action);
	}

	private void checkJob(Transaction2 transaction) {
		Budget job = transaction.getJob();
		// A null job is allowed; only a job missing from the registry is rejected.
		if (job != null && !jobs.isRegistered(job)) {
			throw new IllegalArgumentException("Job has been deleted: " + job);
		}
	}

	private void checkId(Transaction2 transaction) {
		// An id already stored raises IllegalStateException; an id not yet allocated raises
		// IllegalArgumentException.
		if (findById(transaction.getId()) != null) {
			throw new IllegalStateException("Transaction id already used");
		}
		if (transaction.getId() >= nextId) {
			throw new IllegalArgumentException("ID is " + transaction.getId()
					+ " but must be less than " + nextId);
		}
	}

	/**
	 * Remove the given transaction, and unpost its entries from the AccountTree.
	 * @param freeId Pass true to make this transaction's id available to be re-used. 
	 */
	public void removeTransaction(Transaction2 transaction, NotifierMap notifier,
			boolean freeId) {
		if (freeId) {
			releaseId(transaction.getId());
		}
		// Postings are reversed while the transaction is still stored and its description is
		// unchanged. The count is then dropped and the transaction removed, and the notification
		// carries it as the source.
		updateTransaction(transaction, true, notifier);
		decrementCount(transaction);
		transactions.remove(transaction);
		fireChange(transaction, notifier, Action2.forSource(transaction));
	}

	/**
	 * Builds a fresh posting for each of the transaction's postings, negated when reverse is true,
	 * so 50 becomes -50. Transactions before the basis go through createReversed instead of
	 * create.
	 */
	private List postingsFor(Transaction2 transaction, boolean reverse) {
		List postings = new ArrayList();
		for (Iterator iter = getPostings(transaction).iterator(); iter
				.hasNext();) {
			Posting posting = (Posting) iter.next();
			Amount amount = reverse ? posting.getAmount().negate() : posting
					.getAmount();
			if (isOutsideBasis(transaction)) {
				postings.add(PostingFactory.createReversed(posting.getAccount(),
						amount));
			} else {
				postings.add(PostingFactory.create(posting.getAccount(),
						amount));
			}
		}
		return postings;
	}

	/**
	 * Strictly before: a date equal to the basis counts as inside.
	 */
	private boolean isOutsideBasis(Transaction2 transaction) {
		return transaction.getAccount().isBefore(basis);
	}

	private List getPostings(Transaction2 transaction) {
		return transaction.buildPostings();
	}

	/**
	 * Get a collection of the transactions in this ledger. This collection is
	 * unmodifiable.
	 */
	public List getTransactions() {
		// Read-only view over the live list, so it reflects later adds and removes.
		return Collections.unmodifiableList(transactions);
	}

	public List getSortedByDate() {
		return sorted(transactions, new DefaultSortComparator());
	}

	public List getSortedByType() {
		return sorted(transactions, new OrderComparator());
	}

	/**
	 * Sorts a copy, so the ledger's own insertion order is untouched.
	 */
	public static List sorted(List list, Comparator comparator) {
		List working = new ArrayList(list);
		Collections.sort(working, comparator);
		return working;
	}

	/**
	 * Linear scan; returns null when no stored transaction has the id.
	 */
	public Transaction2 findById(int id) {
		for (Iterator iter = transactions.iterator(); iter.hasNext();) {
			Transaction2 transaction = (Transaction2) iter.next();
			if (transaction.getId() == id) {
				return transaction;
			}
		}
		return null;
	}

	private void updateTransaction(Transaction2 transaction, boolean reverse,
			NotifierMap notifier) {
		List postings = postingsFor(transaction, reverse);
		journal.post(postings, notifier);
	}

	/**
	 * Update a transaction by running the given Runnable, reposting its
	 * entries.
	 */
	public void modifyTransaction(Transaction2 transaction, Runnable m,
			NotifierMap notifier) {
		// The old description and the reversing postings are captured before m runs, because m may
		// change either one. The reversal and the new postings then go to the journal in one post;
		// if m changes an amount from 100 to 120, the batch holds -100 and 120.
		String oldDescription = transaction.getDescription();
		List postings = postingsFor(transaction, true);
		m.run();
		postings.addAll(postingsFor(transaction, false));
		journal.post(postings, notifier);
		// Moves one use from the old description to the current one; if m left the description
		// alone, the two calls cancel.
		adjustCount(oldDescription, -1);
		incrementCount(transaction);
		fireChange(transaction, notifier, Action2.forPair(transaction,
				oldDescription));
		checkJob(transaction);
	}

	private void adjustCount(String oldDescription, int delta) {
		int count = getCount(oldDescription) + delta;
		// Validate.isTrue throws when a count would go below zero.
		Validate.isTrue(count >= 0);
		usageCounts.put(oldDescription, count);
	}

	public int getCount(String description) {
		Integer value = ((Integer) usageCounts.get(description));
		if (value == null) {
			return 0;
		} else {
			return value;
		}
	}

	private void incrementCount(Transaction2 transaction) {
		adjustCount(transaction.getDescription(), 1);
	}

	private void decrementCount(Transaction2 transaction) {
		adjustCount(transaction.getDescription(), -1);
	}

	private void incrementAll(Collection t) {
		for (Iterator iter = t.iterator(); iter.hasNext();) {
			Transaction2 transaction = (Transaction2) iter.next();
			incrementCount(transaction);
		}
	}

	/**
	 * Find the transaction described by the fluff from a changelog listener.
	 * @param id the fluff passed to the change notification.
	 */
	public static Transaction2 findTransaction(Object id) {
		// The one-slot array lets TransactionCapture pass the result back. It stays null when none
		// of the handler's callbacks runs.
		final Transaction2[] result = { null };
		Action2.applyFromMap(id, new TransactionCapture(result), LOCK);
		return result[0];
	}

	/**
	 * Fires an event for the given bill on a fresh notifier. Nothing changes.
	 */
	public void notifyBill(NotifierMap notifier, Invoice transaction) {
		// Uses a new StateNotifier rather than changeLog, and posts nothing.
		notifier.putValue(new StateNotifier(), LOCK, Action2
				.forTarget(transaction));
	}

	/**
	 * Only transactions between the old and new basis change sides, so only they are reposted in
	 * one journal post. Their postings are reversed before basis is reassigned, because
	 * postingsFor picks create or createReversed from the current basis, and are rebuilt
	 * afterwards.
	 */
	public void changeBasis(SimpleDate newValue, NotifierMap notifier) {
		List v = transactionsBetween(newValue);
		List postings = new ArrayList();
		collectPostings(v, postings, true);
		basis = newValue;
		collectPostings(v, postings, false);
		journal.post(postings, notifier);
	}

	private void collectPostings(List v, List target, boolean reverse) {
		for (Iterator iter = v.iterator(); iter.hasNext();) {
			Transaction2 transaction = (Transaction2) iter.next();
			target.addAll(postingsFor(transaction, reverse));
		}
	}

	/**
	 * The range is half-open, from the earlier of the two dates inclusive to the later one
	 * exclusive, whatever the argument order. With basis D2 and other D1 earlier, dates from D1 up
	 * to but not including D2 are selected.
	 */
	public List transactionsBetween(SimpleDate other) {
		SimpleDate from = basis;
		SimpleDate limit = other;
		if (other.isBefore(basis)) {
			from = other;
			limit = basis;
		}
		List result = new ArrayList();
		for (Iterator iter = transactions.iterator(); iter.hasNext();) {
			Transaction2 transaction = (Transaction2) iter.next();
			if (transaction.getAccount().isBefore(from)
					|| !transaction.getAccount().isBefore(limit)) {
				continue;
			}
			result.add(transaction);
		}
		return result;
	}

	public SimpleDate getBasis() {
		return basis;
	}

	public ChangeSource getChangeLog() {
		return changeLog;
	}

	ChangeSource getOtherLog() {
		return otherLog;
	}

	/**
	 * Exact class match; instances of subclasses of c are not included.
	 */
	public List findByClass(Class c) {
		List result = new ArrayList();
		for (Iterator iter = getTransactions().iterator(); iter.hasNext();) {
			Transaction2 transaction = (Transaction2) iter.next();
			if (transaction.getClass() == c) {
				result.add(transaction);
			}
		}
		return result;
	}

	public List findByJob(Budget job) {
		List result = new ArrayList();
		for (Iterator iter = getTransactions().iterator(); iter.hasNext();) {
			Transaction2 transaction = (Transaction2) iter.next();
			if (transaction.getJob() == job) {
				result.add(transaction);
			}
		}
		return result;
	}

	/**
	 * Associates the Transaction with the given Job. Preconditions: the given
	 * Job has been recorded in the JobRegistry provided to this
	 * TransactionLedger, or is null.
	 */
	public void linkJob(Transaction2 transaction, Budget job) {
		// Null unlinks the job and skips the registry check; nothing is reposted or notified.
		if (job != null) {
			Validate.isTrue(jobs.isRegistered(job));
		}
		transaction.setJob(job);
	}

    /**
     * True when getCount for this key is positive, meaning at least one stored transaction uses it
     * as a description.
     */
    public boolean hasCount(String typeId) {
        return getCount(typeId) > 0;
    }
}
