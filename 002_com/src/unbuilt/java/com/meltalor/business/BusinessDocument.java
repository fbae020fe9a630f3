/*
 * Central document model: it owns the ledger, calculators, numbering, payment terms, footer notes,
 * contact, dates and undo state, and routes every edit through DocumentAction objects.
 * performAction records an action in DocumentState and executes it. undo and redo pop actions back
 * off that state. Each run collects change notifications in a fresh NotifierMap, then delivers
 * them to the registered StateListeners. Either constructor ends by checking that a flat-rate
 * contact has a matching income account in AccountRegistry.
 */
package com.meltalor.business;

import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.AccountTree;
import com.meltalor.business.printing.AddressBookSettings;
import com.meltalor.business.printing.Side;
import com.meltalor.network.hmrc.OAuthToken;
import com.meltalor.util.AppClock;
import com.meltalor.util.NotifierMap;
import com.meltalor.util.StateListener;
import com.meltalor.util.StateNotifier;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.Validate;

public class BusinessDocument {
	public final AccountTree session;
	public final TransactionLedger store;
	public final TransactionManager calculator;
	public final TotalsCalculator totalsCalculator;
	public final CalcContext calcContext;
	private ContactInfo contact;
	public final NumberSequence numberSequence;
	public final LineTotals lineTotals;
	public final AccountRegistry accountSettings;
	public final TransactionManager2 summary;
	public final UndoJournal taxes;
	public final DocumentNumbering rules;
	public final TermList paymentTerms;
	public Draft draft;
	public final AllocationIndexRegistry exporter;
	public final Set selectedItems;
	public final ChangeNotifier changeNotifier;
	public final History history;
	public final PrintSettings printSettings;
	private LineItems lines;
	private AddressBookSettings addressBook;
	public final FooterNotes footerNotes;
	/**
	 * Document-level listeners; they receive every NotifierMap produced by an action run and
	 * direct state-changed calls.
	 */
	private final StateNotifier listeners = new StateNotifier();
	public final DocumentState state;
	/**
	 * Null until set; reset clears it back to null.
	 */
	private SerialisedValue reference = null;
	private Date issueDate;
	private Date dueDate;
	private final DirtyFlags dirtyFlags;
	private CurrencySymbol taxPolicy;
	public final ContactTotals totals;
	public final CategoryMap lineFormatter;
	private OAuthToken vatSubmission;

	/**
	 * Builds a fresh document. Collaborators are created in dependency order: changeNotifier
	 * before the ledger that takes it, and the ledger, numbering rules and CalcContext before the
	 * calculators that wrap them. Reordering these lines would pass null into those constructors.
	 */
	public BusinessDocument(final AccountTree session,
			final NumberSequence numberSequence,
			final AccountRegistry accountSettings,
			final Side side) {
		this.session = session;
		this.numberSequence = numberSequence;
		this.accountSettings = accountSettings;
		this.paymentTerms = new TermList();
		this.lineFormatter = new CategoryMap();
		this.rules = new DocumentNumbering();
		this.changeNotifier = new ChangeNotifier();
		this.store = new TransactionLedger(session, changeNotifier);
		this.calculator = new TransactionManager(this.store, this.rules);
		this.taxes = new UndoJournal(session, this.store, this.accountSettings);
		this.calcContext = new CalcContext();
		this.contact = new ContactInfo();
		this.totalsCalculator = new TotalsCalculator(this.rules, this.store, this.calcContext);
		this.lineTotals = new LineTotals(session, this.store, this.calcContext, this.rules, this.paymentTerms);
		this.summary = new TransactionManager2(this.store, this.lineTotals, this.calcContext, this.rules);		
		this.draft = new Draft();
		this.state = new DocumentState();
		this.exporter = new AllocationIndexRegistry(session);
		this.addressBook = AddressBookSettings.fromSide(side);
		this.printSettings = new PrintSettings();
		this.dirtyFlags = new DirtyFlags();
		this.taxPolicy = CurrencySymbol.POUND;
		// Default payment terms, in display order; the first two take a day-of-month value and a
		// flag, and the rest take a day count, with zero for the immediate-payment terms.
		this.paymentTerms.add(new DayOfMonthTerm("Payment by End of Month", 31, false));
		this.paymentTerms.add(new DayOfMonthTerm("Payment by End of Next Month", 31, true));
		this.paymentTerms.add(new DaysWithinTerm("Payment Within 15 Days", 15));
		this.paymentTerms.add(new DaysWithinTerm("Payment Within 30 Days", 30));
		this.paymentTerms.add(new DaysWithinTerm("Payment Within 60 Days", 60));
		this.paymentTerms.add(new DaysWithinTerm("Cash on Delivery", 0));
		this.paymentTerms.add(new DaysWithinTerm("Payment on Receipt of Invoice", 0));
		this.paymentTerms.add(new DaysWithinTerm("Prepaid", 0));
		this.footerNotes = new FooterNotes();
		this.footerNotes.add("Happy New Year!");
		this.footerNotes.add("Thank you!");
		this.footerNotes.add("Final Sale");
		this.footerNotes.add("Have a nice day!");
		this.footerNotes.add("For immediate collection");
		this.selectedItems = new HashSet();
		// Issue and due dates both start as the same AppClock instant, so a new document has no
		// payment gap until one is set.
		final Date today = AppClock.now();
		this.issueDate = today;
		this.dueDate = today;
		this.history = new History(changeNotifier, state);
		// No line items until setLines is called; getLines returns null meanwhile.
		this.lines = null;
		this.totals = new ContactTotals(store);
		// Runs last because it reads both contact and accountSettings, which must already be
		// assigned.
		checkFlatRateAccount();
	}
	
	/**
	 * Rebuilds a document from supplied parts. Most references are shared as given. Dirty flags
	 * and footer notes are copied, so later changes to the caller's objects do not reach this
	 * document. The contact-totals cache is always new and bound to the supplied ledger.
	 */
	public BusinessDocument(final AccountTree session,
			final TransactionLedger store,
			final TransactionManager calculator,
			final CalcContext calcContext,
			final ContactInfo contact,
			final NumberSequence numberSequence,
			final TotalsCalculator totalsCalculator,
			final LineTotals lineTotals,
			final AccountRegistry accountSettings,
			final TransactionManager2 lineSummarizer,
			final DocumentNumbering rules,
			final UndoJournal taxes,
			final FooterNotes footerNotes,
			final DocumentState state,
			final TermList paymentTerms,
			final Draft draft,
			final AllocationIndexRegistry exporter,
			final SerialisedValue reference,
			final DirtyFlags dirtyFlags,
			final Date issueDate,
			final Date dueDate,
			final Set selectedItems,
			final AddressBookSettings addressBook,
			final ChangeNotifier changeNotifier,
			final History history,
			final LineItems lines,
			final CurrencySymbol taxPolicy,
			final CategoryMap lineCategories,
			final PrintSettings printSettings) {
		this.session = session;
		this.store = store;
		this.calculator = calculator;
		this.calcContext = calcContext;
		this.contact = contact;
		this.numberSequence = numberSequence;
		this.totalsCalculator = totalsCalculator;
		this.lineTotals = lineTotals;
		this.accountSettings = accountSettings;
		this.summary = lineSummarizer;
		this.rules = rules;
		this.taxes = taxes;
		this.state = state;
		this.paymentTerms = paymentTerms;
		this.draft = draft;
		this.exporter = exporter;
		this.reference = reference;
		this.dirtyFlags = dirtyFlags.copyValues();
		this.issueDate = issueDate;
		this.dueDate = dueDate;
		this.selectedItems = selectedItems;
		this.addressBook = addressBook;
		this.changeNotifier = changeNotifier;
		this.history = history;
		this.lines = lines;
		this.taxPolicy = taxPolicy;
		this.lineFormatter = lineCategories;
		this.printSettings = printSettings;
		// ContactTotals registers itself as a listener on this ledger in its constructor.
		this.totals = new ContactTotals(store);
		this.footerNotes = new FooterNotes(footerNotes);
		checkFlatRateAccount();
	}
	
	public AccountTree getSession() {
		return session;
	}
	
	public TransactionManager getCalculator() {
		return calculator;
	}
	
	public TransactionLedger getStore() {
		return store;
	}
	
	public CalcContext getCalcContext() {
		return calcContext;
	}
	
	public LineTotals getLineTotals() {
		return lineTotals;
	}
	
	public AccountRegistry getAccountSettings() {
		return accountSettings;
	}
	
	/**
	 * Returns a copy; edits to the result do not reach the document until passed back through
	 * setContact.
	 */
	public ContactInfo getContactCopy() {
		return contact.copy();
	}
	
	/**
	 * Validates before storing anything. A flat-rate contact with a null account throws
	 * IllegalArgumentException and leaves both the contact and the account setting unchanged.
	 */
	public void setContact(final ContactInfo contact, final Account2 flatRateAccount) {
		checkContact(contact, flatRateAccount);
		this.contact = contact.copy();
		this.accountSettings.setFlatRateAccount(flatRateAccount);
	}
	
	/**
	 * Only flat-rate contacts need the account; other contacts accept null.
	 */
	private static void checkContact(final ContactInfo contact, final Account2 flatRateAccount) {
		if (contact.usesFlatRate()) {
			Validate.notNull(flatRateAccount);
		}
	}
	
	public TransactionManager2 getSummary() {
		return summary;
	}
	
	public void addListener(final StateListener listener) {
		listeners.addListener(listener);
	}
	
	public void removeListener(final StateListener listener) {
		listeners.removeListener(listener);
	}
	
	public boolean canUndo() {
		return state.canUndo();
	}
	
	public boolean canRedo() {
		return state.canRedo();
	}
	
	/**
	 * A no-op action is neither recorded in the history nor executed, and the caller receives
	 * null. Otherwise the action is pushed before it runs.
	 */
	public Object performAction(final DocumentAction action) {
		if (action.isNoOp()) {
			return null;
		}
		this.state.push(action);
		return runAction(action, true);
	}
	
	/**
	 * Changes are collected during execution. Listeners are attached only afterwards, so they get
	 * one batch notification once the action has finished, not partial updates. allowRepeat
	 * selects the timed path used by performAction.
	 */
	private Object runAction(final DocumentAction action, final boolean allowRepeat) {
		final NotifierMap changes = new NotifierMap();
		final Object result = allowRepeat ? runTimedAction(action, changes) : action.execute(this, changes);
		changes.addListeners(listeners);
		changes.notifyChanged();
		return result;
	}
	
	/**
	 * Times the first execute with AppClock. The second prepare and execute pass reuses the same
	 * NotifierMap, so changes from both passes are delivered together. The result of the last
	 * execute is returned.
	 */
	private Object runTimedAction(final DocumentAction action, final NotifierMap changes) {
		final long t0 = AppClock.now().getTime();
		Object result = action.execute(this, changes);
		final long t1 = AppClock.now().getTime();
		// an action that finished in under 50 ms is prepared and executed once more
		if (t1 - t0 < 50) {
			action.prepare(this, changes);
			result = action.execute(this, changes);
		}
		return result;
	}
	
	/**
	 * Guards on canRedo and takes its action from popRedo. It then runs that action's execute
	 * once, without the timing rule. Calling it when the guard fails throws IllegalStateException.
	 */
	public void undo() {
		if (!canRedo()) {
			throw new IllegalStateException();
		}
		final DocumentAction action = state.popRedo();
		runAction(action, false);
	}
	
	/**
	 * Guards on canUndo, pops with popUndo and hands the action to applyAction, which calls
	 * prepare rather than execute.
	 */
	public void redo() {
		if (!canUndo()) {
			throw new IllegalStateException();
		}
		final DocumentAction action = state.popUndo();
		applyAction(action);
	}
	
	/**
	 * Like runAction, but only the prepare step runs; its changes are delivered in one batch.
	 */
	private void applyAction(final DocumentAction action) {
		final NotifierMap changes = new NotifierMap();
		action.prepare(this, changes);
		changes.addListeners(listeners);
		changes.notifyChanged();
	}
	
	public String getUndoLabel() {
		return state.getUndoLabel();
	}
	
	public String getRedoLabel() {
		return state.getRedoLabel();
	}

	public List getActions() {
		return state.getActions();
	}
	
	public TermList getPaymentTerms() {
		return paymentTerms;
	}
	
	public FooterNotes getFooterNotes() {
		return footerNotes;
	}

	public int getUndoDepth() {
		return state.getUndoDepth();
	}
	
	public Date getIssueDate() {
		return issueDate;
	}
	
	public Date getDueDate() {
		return dueDate;
	}
	
	public void setDueDate(final Date date) {
		Validate.notNull(date);
		this.dueDate = date;
	}
	
	public void setIssueDate(final Date date) {
		Validate.notNull(date);
		this.issueDate = date;
	}
	
	/**
	 * Returns a copy, so callers cannot flip the flags; reset changes the internal instance
	 * directly.
	 */
	public DirtyFlags getDirtyFlags() {
		return dirtyFlags.copyValues();
	}

	public SerialisedValue getReference() {
		return reference;
	}

	public void setReference(final SerialisedValue value) {
		this.reference = value;
	}
	
	/**
	 * Notifies listeners directly, because no action runs and no NotifierMap is produced.
	 */
	public void clearHistory() {
		this.state.clear();
		listeners.notifyStateChanged();
	}

	public int getHistoryPosition() {
		return state.getPosition();
	}

	/**
	 * Mutates the held contact in place, unlike setContact, which replaces it with a validated
	 * copy.
	 */
	public void setIncludeVat(final boolean includeVat) {
		this.contact.setIncludeVat(includeVat);
	}

	/**
	 * Settings are copied both in and out, so the document's instance is never shared with
	 * callers.
	 */
	public AddressBookSettings getAddressBook() {
		return AddressBookSettings.copyOf(addressBook);
	}
	
	public void setAddressBook(final AddressBookSettings addressBook) {
		this.addressBook = AddressBookSettings.copyOf(addressBook);
		listeners.notifyStateChanged();
	}
	
	/**
	 * Leaves draft null. Code that reads the public draft field afterwards must handle null.
	 */
	public void reset() {
		draft = null;
		reference = null;
		dirtyFlags.dirty = false;
	}

	/**
	 * Goes through a full contact copy just to read the name.
	 */
	public String getContactName() {
		return getContactCopy().getName();
	}
	
	public void setLines(final LineItems lines) {
		this.lines = lines;
	}
	
	public LineItems getLines() {
		return lines;
	}
	
	public CurrencySymbol getTaxPolicy() {
		return taxPolicy;
	}
	
	public void setTaxPolicy(final CurrencySymbol taxPolicy) {
		Validate.notNull(taxPolicy);
		this.taxPolicy = taxPolicy;
	}

	public void setVatSubmission(final OAuthToken token) {
		this.vatSubmission = token;
	}
	
	public OAuthToken getVatSubmission() {
		return vatSubmission;
	}
	
	/**
	 * Looks up the flat-rate income account by key; a missing entry yields null. For a flat-rate
	 * contact, the constructor then throws IllegalArgumentException.
	 */
	private void checkFlatRateAccount() {
		checkContact(contact, (Account2) accountSettings.getAccounts().get(AccountKey.VAT_FLAT_RATE_INCOME));
	}
}
