/*
 * Keeps a business's transactions in insertion order and keeps account balances in step with them.
 * Adding, removing or editing transactions, and moving the period start, each post postings to the
 * AccountBook: opening postings for transactions dated before the period and regular ones
 * otherwise. Bulk addTransactions skips those dated before the period. The ledger also hands out
 * sequential ids, counts transactions per description, and announces changes through two listener
 * lists. Callers must take ids from allocateId before adding, because each id must be unique and
 * below the next free id.
 */
package com.meltalor.business;

import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.AccountBook;
import com.meltalor.business.accounts.Amount;
import com.meltalor.business.accounts.PostingFactory;
import com.meltalor.business.sorting.TransactionComparator;
import com.meltalor.util.ChangeDescriptions;
import com.meltalor.util.ChangeListener;
import com.meltalor.util.ChangeSource;
import com.meltalor.util.Checks;
import com.meltalor.util.ListenerList;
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
 * The ledger holds an ordered collection of transactions. The ids of these
 * transactions must be unique within a ledger.
 * 
 */
public class Ledger {

	/**
	 * Maps each description String to an Integer count of transactions with that description. Once
	 * a description has been seen it keeps its entry, even when the count falls to zero.
	 */
	private final Map counts = new HashMap();

	/**
	 * Every stored transaction id is below this value; allocateId raises it and releaseId lowers
	 * it.
	 */
	private int nextId; // next available transaction id

	private AccountBook updater;

	/**
	 * Passed to the caller's ChangeListener along with a change description, rather than fired
	 * directly.
	 */
	private ListenerList listeners = new ListenerList();

	/**
	 * Fired directly with the changed Document on every add, remove and edit.
	 */
	private ListenerList notifications = new ListenerList();
	
	/**
	 * One object shared by every Ledger and handed to each ChangeDescriptions call.
	 */
	public static final Object lock = new Object();

	/**
	 * Transactions dated before this post as opening postings; transactions on or after it post as
	 * regular ones.
	 */
	private SimpleDate period;

	private final JobList jobs;

	private final List transactions;

	/**
	 * Starts ids at 1 and sets the period to SimpleDate.MIN_DATE.
	 */
	public Ledger(AccountBook book, JobList jobs) {
		this(book, jobs, 1, SimpleDate.MIN_DATE);
	}

	public Ledger(AccountBook book, JobList jobs, int nextId, SimpleDate period) {

		Validate.notNull(book);
		Validate.notNull(period);
		Validate.notNull(jobs);

		this.jobs = jobs;

		this.nextId = nextId;

		this.transactions = new ArrayList();
		this.period = period;

		// Registering these checks ties the account book and the job list to this ledger, so
		// deleting an account or job that is still in use reports a conflict.
		setUpdater(book);
		registerJobListener();
	}

	private void registerJobListener() {
		jobs.addListener(new JobDeletionCheck(this));
	}

	public int getNextId() {
		return nextId;
	}

	/**
	 * Drops transactions dated before the period altogether instead of posting them as opening
	 * amounts. It posts everything in one batch with a fresh ChangeListener, so the batch sends no
	 * change to a caller's listener.
	 */
	private void updateBalances(List trans) {

		List postings = new ArrayList();

		for (Iterator it = trans.iterator(); it.hasNext();) {
			Document trans1 = (Document) it.next();

			if (!isBeforePeriod(trans1)) {
				postings.addAll(postingsOf(trans1, false));
			}
		}

		this.updater.post(postings, new ChangeListener());
	}

	/**
	 * The whole batch is validated before anything changes, so a failed check leaves the ledger
	 * untouched. Ids are checked only against transactions already stored, not against other
	 * transactions in the same batch. No notifications are fired.
	 */
	public void addTransactions(List trans) {

		for (Iterator it = trans.iterator(); it.hasNext();) {
			Document myTrans = (Document) it.next();
			checkIdAvailable(myTrans);			
			checkJobNotDeleted(myTrans);
		}
		
		transactions.addAll(trans);

		incrementCounts(trans);

		updateBalances(trans);
		
	}

	private void setUpdater(AccountBook book) {

		this.updater = book;

		book.addLookupListener(new AccountDeletionCheck(this));
	}

	/**
	 * Linear scan in ledger order; returns a new list, empty when nothing touches the account.
	 */
	List transactionsFor(Account2 account) {

		List trans = new ArrayList();

		for (Iterator it = transactions.iterator(); it.hasNext();) {
			Document entry = (Document) it.next();

			if (entry.hasEntryFor(account)) {
				trans.add(entry);
			}
		}

		return trans;
	}

	/**
	 * Returns the current value, then advances it. For example, with nextId 5 this returns 5 and
	 * leaves nextId at 6.
	 */
	public int allocateId() {
		return nextId++;
	}

	/**
	 * Only the most recently allocated id can be handed back. With nextId 6, sequence must be 5 or
	 * Checks.checkEquals fails; after the call nextId is 5.
	 */
	private void releaseId(int sequence) {
		Checks.checkEquals(nextId - 1, sequence);
		nextId--;
	}

	/**
	 * Order: validate, store, count, post balances, then notify. A failed check throws before the
	 * list or balances change.
	 */
	public void addTransaction(Document transaction, ChangeListener wrapper) {

		checkIdAvailable(transaction);		
		checkJobNotDeleted(transaction);

		this.transactions.add(transaction);

		incrementCount(transaction);

		applyPostings(transaction, false, wrapper);

		notifyAdded(transaction, wrapper, ChangeDescriptions.added(transaction));
	}

	/**
	 * A cancel also releases the id, so the document must hold the most recently allocated
	 * sequence. Its postings are posted reversed before the document leaves the list and the
	 * change is announced.
	 */
	public void removeTransaction(Document doc, ChangeListener wrapper, boolean isCancel) {
		
		if(isCancel){
			releaseId(doc.getSequence());			
		}
		
		applyPostings(doc, true, wrapper);
		
		decrementCount(doc);
		
		transactions.remove(doc);
		
		notifyAdded(doc, wrapper, ChangeDescriptions.removed(doc));
	}

	/**
	 * negate flips every amount, which is how removals and edits undo earlier postings. The
	 * opening or regular choice uses the current period, so results change when setPeriod moves
	 * it.
	 */
	private List postingsOf(Document trans, boolean negate) {

		List result = new ArrayList();

		for (Iterator it = getPostings(trans).iterator(); it.hasNext();) {

			Posting posting = (Posting) it.next();

			Amount amount = negate ? posting.getAmount().negate() : posting
					.getAmount();

			if (this.isBeforePeriod(trans)) {
				result.add(PostingFactory.opening(posting.getAccount(), amount));
			}

			else {
				result.add(PostingFactory.regular(posting.getAccount(), amount));
			}
		}

		return result;
	}

	private boolean isBeforePeriod(Document trans) {
		return trans.getDate().isBefore(this.period);
	}

	private List getPostings(Document t) {
		return t.getEntries();
	}

	/**
	 * Read-only view of the live list, so later adds and removes show through it.
	 */
	public List<Document> getTransactions() {
		return Collections.unmodifiableList(this.transactions);
	}

	public List getTransactionsByDate() {
		return sortedCopy(transactions, new TransactionComparator());
	}
	
	public List getTransactionsByOrder(){
		return sortedCopy(transactions, new TransactionOrderComparator());
	}

	/**
	 * Sorts a new list, leaving the caller's list in its original order.
	 */
	public static List sortedCopy(List coll, Comparator comparator) {
		List copy = new ArrayList(coll);
		Collections.sort(copy, comparator);
		return copy;
	}

	/**
	 * Linear scan; returns null when no transaction has that id.
	 */
	public Document getTransactionById(int id) {
		for (Iterator it = this.transactions.iterator(); it.hasNext();) {
			Document trans = (Document) it.next();

			if (trans.getSequence() == id)
				return trans;
		}

		return null;
	}

	private void applyPostings(Document doc, boolean isReverse,
			ChangeListener wrapper) {

		List list = postingsOf(doc, isReverse);

		updater.post(list, wrapper);
	}

	/**
	 * The reversing postings must be built before modifier runs, because they have to reflect the
	 * old state. The new postings are appended after it runs, and a single post then nets old
	 * against new. The description count moves from the old description to the current one.
	 */
	public void editTransaction(Document doc, Runnable modifier,
			ChangeListener wrapper) {		

		String oldDesc = doc.getDescription();
		
		List postings = this.postingsOf(doc, true);

		modifier.run();

		postings.addAll(postingsOf(doc, false));

		this.updater.post(postings, wrapper);

		adjustCount(oldDesc, -1);
		incrementCount(doc);
		
		notifyAdded(doc, wrapper, ChangeDescriptions.edited(doc, oldDesc));

		checkJobNotDeleted(doc);
	}

	/**
	 * Validate.isTrue throws IllegalArgumentException if the count would go below zero. For
	 * example, count 1 with amount -1 stores 0.
	 */
	private void adjustCount(String key, int amount) {
		int count = getCount(key) + amount;
		Validate.isTrue(count >= 0);
		counts.put(key, count);
	}

	/**
	 * Returns 0 for a description never seen.
	 */
	public int getCount(String key) {

		Integer count = (Integer) counts.get(key);

		if (count == null)
			return 0;

		else
			return count.intValue();
	}

	private void incrementCount(Document t) {
		adjustCount(t.getDescription(), 1);
	}

	private void decrementCount(Document t) {
		adjustCount(t.getDescription(), -1);
	}

	private void incrementCounts(Collection transactions2) {

		for (Iterator it = transactions2.iterator(); it.hasNext();) {
			Document t = (Document) it.next();
			incrementCount(t);
		}
	}

	/**
	 * Returns null if the callback is never invoked.
	 */
	public static Document findTransaction(final Object ref) {

		// container so I can set in callback class below

		final Document[] result = { null };

		ChangeDescriptions.find(ref, new FirstTransactionCapture(result), lock);

		return result[0];
	}
	
	/**
	 * Sends the invoice's change description with a new, empty ListenerList instead of this
	 * ledger's listeners.
	 */
	public void fireEvent(ChangeListener sources, InvoiceTransaction trans){
		sources.putValue(new ListenerList(), lock, ChangeDescriptions.forInvoice(trans));
	}
	
	/**
	 * Shared by add, remove and edit, so all three fire both the direct notification and the
	 * wrapper's listener update.
	 */
	private void notifyAdded(Document doc, ChangeListener wrapper, ChangeDescriptions desc) {
		
		notifications.fire(doc);

		wrapper.putValue(this.listeners, lock, desc);
	}

	private void collectPostings(List transactions, List postings, boolean reverse) {
		for (Iterator it = transactions.iterator(); it.hasNext();) {
			Document trans = (Document) it.next();
			postings.addAll(postingsOf(trans, reverse));
		}
	}

	/**
	 * Only transactions between the old and new period start change from opening to regular or
	 * back. Their postings are reversed under the old period, the period is moved, and they are
	 * re-posted under the new one, all in one batch. Setting the period before the first
	 * collectPostings would make the two halves identical, so their net effect on balances would
	 * be zero.
	 */
	public void setPeriod(SimpleDate date, ChangeListener wrapper) {
		
		List existing = transactionsInRange(date);
		
		List balanceChanges = new ArrayList();
		
		collectPostings(existing, balanceChanges, true);
		
		this.period = date;
		
		collectPostings(existing, balanceChanges, false);		
	
		this.updater.post(balanceChanges, wrapper);
	}

	/**
	 * Half-open range from the earlier date up to but not including the later one, whichever way
	 * the period moves. If date equals the current period, the result is empty.
	 */
	public List transactionsInRange(SimpleDate date) {
		
		SimpleDate oldPeriod;
		SimpleDate newPeriod;
		
		if(date.isBefore(this.period)){
			oldPeriod = date;
			newPeriod = this.period;
		}
		else{
			oldPeriod = this.period;
			newPeriod = date;			
		}
		
		List existing = new ArrayList();
		
		for (Iterator it = transactions.iterator(); it.hasNext();) {
			Document t = (Document) it.next();
			
			if (!t.getDate().isBefore(oldPeriod) && t.getDate().isBefore(newPeriod)) {
				existing.add(t);
			}
		}
		
		return existing;
	}

	public SimpleDate getPeriod() {
		return period;
	}

	public ChangeSource getListeners() {
		return this.listeners;
	}

	ChangeSource getNotifications() {
		return this.notifications;
	}
	
	/**
	 * Needs an exact class match, so subclasses of clazz are left out.
	 */
	public List getTransactionsOfType(Class clazz) {
		
		List t = new ArrayList();
		for (Iterator it = getTransactions().iterator(); it.hasNext();) {
			Document trans = (Document) it.next();
			
			if (trans.getClass() == clazz) {
				t.add(trans);
			}
		}
		
		return t;
	}
	
	/**
	 * Compares by identity; passing null returns the transactions that have no job.
	 */
	public List getTransactionsForJob(Job job){

		List transes = new ArrayList();
		
		for (Iterator it = getTransactions().iterator(); it.hasNext();) {
			Document doc = (Document) it.next();
			if(doc.getJob() ==  job){
				transes.add(doc);
			}
		}
		
		return transes;
	}
	
	/**
	 * Null clears the job. A non-null job must be in this ledger's job list, or Validate throws.
	 */
	public void setJob(Document doc, Job job){
		if(job != null){
			Validate.isTrue(this.jobs.containsJob(job));
		}
		doc.setContact(job);
	}

	public boolean hasCount(String key) {
		return getCount(key) > 0;
	}

	/**
	 * Two rules: no stored transaction may already use the id, and the id must be below nextId.
	 * For example, with nextId 5, ids up to 4 pass if unused, and 5 throws
	 * IllegalArgumentException.
	 */
	private void checkIdAvailable(Document myTrans) {
		if(getTransactionById( myTrans.getSequence() ) != null){
			throw new IllegalStateException("Transaction id already used");
		}
		if(myTrans.getSequence() >= this.nextId){
			throw new IllegalArgumentException("ID is " + myTrans.getSequence() + " but must be less than " + this.nextId);
		}
	}
	
	/**
	 * A transaction with no job passes; one whose job was removed from the job list is refused.
	 */
	private void checkJobNotDeleted(Document doc){
		Job job = doc.getJob();
		if(job != null && !this.jobs.containsJob(job)){
			throw new IllegalArgumentException("Job has been deleted: " + job);
		}
	}


	/**
	 * fireEvent under the name the invoice action calls once the new invoice is in the ledger.
	 */
	public void add(ChangeListener wrapper, InvoiceTransaction transaction) {
		fireEvent(wrapper, transaction);
	}

	/**
	 * This method and most that follow are aliases that delegate unchanged to the methods above.
	 */
	public void assignJob(Document doc, Job job) {
		setJob(doc, job);
	}

	public List findAll(Class clazz) {
		return getTransactionsOfType(clazz);
	}

	public List getByType(Class clazz) {
		return getTransactionsOfType(clazz);
	}

	public Document findDocument(int id) {
		return getTransactionById(id);
	}

	public Document get(int id) {
		return getTransactionById(id);
	}

	public Document getDocument(int id) {
		return getTransactionById(id);
	}

	public Document getInvoice(int id) {
		return getTransactionById(id);
	}

	public Document getItem(int id) {
		return getTransactionById(id);
	}

	public Document getTransaction(int id) {
		return getTransactionById(id);
	}

	public List getAllObjects() {
		return getTransactions();
	}

	public List getDocuments() {
		return getTransactions();
	}

	public List getIncludeScheduled() {
		return getTransactions();
	}

	/**
	 * Unlike the other list aliases, this returns a date-sorted copy rather than the read-only
	 * insertion-order view.
	 */
	public List getAllTransactions() {
		return getTransactionsByDate();
	}

	public List getDocumentsForJob(Job job) {
		return getTransactionsForJob(job);
	}

	/**
	 * Each call uses up an id, just as allocateId does.
	 */
	public int nextId() {
		return allocateId();
	}

	public int nextRecordId() {
		return allocateId();
	}

	public int nextTransactionId() {
		return allocateId();
	}

	public SimpleDate getStartDate() {
		return getPeriod();
	}

	/**
	 * The start of the latest financial year, as getStartDate: the period reports take it as the
	 * year start.
	 */
	public SimpleDate getLatestDate() {
		return getPeriod();
	}

	/**
	 * Moves the period and rebalances the affected transactions, as setPeriod does.
	 */
	public void setDate(SimpleDate date, ChangeListener wrapper) {
		setPeriod(date, wrapper);
	}

	public void setYearStart(SimpleDate date, ChangeListener wrapper) {
		setPeriod(date, wrapper);
	}
}
