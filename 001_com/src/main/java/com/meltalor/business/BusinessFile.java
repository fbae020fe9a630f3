/*
 * Holds one company's open document: the account book, the ledger and the services built over it,
 * contacts, company details, payment terms, footer texts, dates and VAT submission tokens. The
 * first constructor builds every service itself around a new ledger and seeds default terms and
 * footers; the second takes the services as given and copies only the session state and footer
 * set. Edits go through execute, which records the action, applies it and, for quick actions,
 * reverts and re-applies it to check that ledger IDs come out the same, and only then tells
 * listeners. Company details and format settings are copied on the way in and out.
 */
package com.meltalor.business;

import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.AccountBook;
import com.meltalor.business.documents.DocumentTemplate;
import com.meltalor.business.documents.Side;
import com.meltalor.network.hmrc.TokenResult;
import com.meltalor.util.ChangeListener;
import com.meltalor.util.ChangeSource;
import com.meltalor.util.Clock;
import com.meltalor.util.ListenerList;
import com.meltalor.util.StateListener;

import app.date.SimpleDate;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.Validate;

/**
 * Holds one company's books and the editing services built on them, plus undo history, listeners
 * and document settings. Every action goes through execute so that it is recorded and listeners
 * are told.
 */
public class BusinessFile {
    public final AccountBook company;
    public final Ledger ledger;
    public final TransactionService dataStore;
    public final TransactionRegistry2 lineItemEditor;
    public final ContactRegistry contactRegistry;
    private CompanyDetails companyDetails;
    public final TaxCodecRegistry taxCodes;
    public final TransactionRegistry invoiceCalculator;
    public final AccountMapping taxRules;
    public final TransactionEditor totals;
    public final PeriodCloseManager periodClose;
    public final DocumentNumbering undoStack;
    public final PaymentTermsList paymentTerms;
    /**
     * Public and reassignable; reset sets it to null.
     */
    public HeaderRow selection;
    public final EntryRegistryStore entryRegistries;
    /**
     * A raw HashSet, empty after the first constructor and taken as given by the second.
     */
    public final Set visibleIds;
    public final JobList valueTracker;
    public final ContactDefaults clipboard;
    public final VatReturnRegistry vatReturns;
    /**
     * Null after the first constructor; only setListener and the second constructor give it a
     * value.
     */
    private Node listener;
    private DocumentTemplate formatSettings;
    public final StringSet footerMessages;
    /**
     * Receives every collector built by executeAction and applyAction, plus the plain state
     * events; getChanges exposes it.
     */
    private final ListenerList listeners = new ListenerList();
    public final Ledger2 documentHistory;
    /**
     * Holds the Band given as logo to the second constructor; null otherwise until
     * setCurrentOperation.
     */
    private Band currentOperation = null;
    private Date issueDate;
    private Date taxPointDate;
    /**
     * Copied when passed in and when returned; reset is the only method here that writes it
     * directly.
     */
    private final SessionState status;
    private CurrencyFormat viewMode;
    public final LineAmountCache lineAmounts;
    public final Target rounding;
    /**
     * Both tokens start null in either constructor and change only through their setters.
     */
    private TokenResult vatSubmission;
    private TokenResult vatSubmissionResponse;

    /**
     * Builds a fresh set of services around the ledger. The order matters: ledger must exist
     * before the services and the cache that take it, and companyDetails and taxRules must be set
     * before validateDefaultVatRate runs.
     */
    public BusinessFile(AccountBook c, TaxCodecRegistry tc, AccountMapping ts,
            Side side) {
        // c, tc and ts are stored unchanged; everything else is created here.
        company = c;
        taxCodes = tc;
        taxRules = ts;
        paymentTerms = new PaymentTermsList();
        rounding = new Target();
        undoStack = new DocumentNumbering();
        // Built before the ledger, which takes it.
        valueTracker = new JobList();
        ledger = new Ledger(company, valueTracker);
        dataStore = new TransactionService(ledger, undoStack);
        periodClose = new PeriodCloseManager(company, ledger, taxRules);
        contactRegistry = new ContactRegistry();
        companyDetails = new CompanyDetails();
        // dataStore, lineItemEditor, invoiceCalculator and totals all take the same undoStack, and
        // the last three the same contactRegistry.
        lineItemEditor = new TransactionRegistry2(undoStack, ledger, contactRegistry);
        invoiceCalculator = new TransactionRegistry(company, ledger, contactRegistry,
                        undoStack, paymentTerms);
        totals = new TransactionEditor(ledger, invoiceCalculator, contactRegistry, undoStack);
        selection = new HeaderRow();
        documentHistory = new Ledger2();
        entryRegistries = new EntryRegistryStore(company);
        // The template starts from the default for the given side; getFormatSettings hands out
        // copies of it.
        formatSettings = DocumentTemplate.createDefault(side);
        vatReturns = new VatReturnRegistry();
        status = new SessionState();
        viewMode = CurrencyFormat.DEFAULT;
        // Default payment terms, added in the order they appear in the list.
        paymentTerms.add(new DayOfMonthTerm("Payment by End of Month", 31, false));
        paymentTerms.add(new DayOfMonthTerm("Payment by End of Next Month", 31, true));
        paymentTerms.add(new DaysWithinTerm("Payment Within 15 Days", 15));
        paymentTerms.add(new DaysWithinTerm("Payment Within 30 Days", 30));
        paymentTerms.add(new DaysWithinTerm("Payment Within 60 Days", 60));
        // Three terms share a zero day count and differ only in their text.
        paymentTerms.add(new DaysWithinTerm("Cash on Delivery", 0));
        paymentTerms.add(new DaysWithinTerm("Payment on Receipt of Invoice", 0));
        paymentTerms.add(new DaysWithinTerm("Prepaid", 0));
        footerMessages = new StringSet();
        // Default footer texts; the second constructor copies the set it is given instead.
        footerMessages.add("Happy New Year!");
        footerMessages.add("Thank you!");
        footerMessages.add("Final Sale");
        footerMessages.add("Have a nice day!");
        footerMessages.add("For immediate collection");
        visibleIds = new HashSet();
        // Both dates start as the same Date object. The getters return it directly, so changing
        // the returned Date changes both dates until a setter replaces one.
        Date currentDate = Clock.now();
        issueDate = currentDate;
        taxPointDate = currentDate;
        // Takes valueTracker and documentHistory, so it is built after both.
        clipboard = new ContactDefaults(valueTracker, documentHistory);
        // No listener node yet; setListener supplies one.
        listener = null;
        lineAmounts = new LineAmountCache(ledger);
        // Fails here if the default details are flat-rate VAT but taxRules has no flat-rate income
        // account.
        validateDefaultVatRate();
    }

    /**
     * Reuses the given services as they are, but keeps its own copy of the session state and its
     * own footer set. It always builds a new LineAmountCache, which registers one more invalidator
     * on the ledger's notifications.
     */
    public BusinessFile(AccountBook c, Ledger ledger, TransactionService service,
            ContactRegistry contacts, CompanyDetails details, TaxCodecRegistry tc,
            TransactionRegistry2 registry2, TransactionRegistry registry, AccountMapping ts,
            TransactionEditor transactionEditor, DocumentNumbering undo, PeriodCloseManager periodClose,
            StringSet footer, Ledger2 history, PaymentTermsList terms, HeaderRow header,
            EntryRegistryStore entryRegistryStore, Band logo,
            SessionState state, Date issue, Date taxPoint,
            Set ids, DocumentTemplate template, JobList jobs, ContactDefaults defaults,
            Node node, CurrencyFormat format, Target target, VatReturnRegistry vatReturns) {
        company = c;
        this.ledger = ledger;
        dataStore = service;
        contactRegistry = contacts;
        // Stored as given, not copied, unlike in setCompanyDetails.
        companyDetails = details;
        taxCodes = tc;
        lineItemEditor = registry2;
        invoiceCalculator = registry;
        taxRules = ts;
        totals = transactionEditor;
        undoStack = undo;
        this.periodClose = periodClose;
        documentHistory = history;
        paymentTerms = terms;
        selection = header;
        entryRegistries = entryRegistryStore;
        currentOperation = logo;
        status = state.copy();
        // The dates are stored as given, so the caller's Date objects are shared.
        issueDate = issue;
        taxPointDate = taxPoint;
        visibleIds = ids;
        formatSettings = template;
        valueTracker = jobs;
        clipboard = defaults;
        listener = node;
        viewMode = format;
        rounding = target;
        this.vatReturns = vatReturns;
        lineAmounts = new LineAmountCache(ledger);
        footerMessages = new StringSet(footer);
        // Runs last, so a mismatch between the given details and taxRules fails the whole
        // construction.
        validateDefaultVatRate();
    }

    public AccountBook getCompany() {
        return company;
    }

    /**
     * Returns the TransactionService held in dataStore, despite the method name.
     */
    public TransactionService getEditor() {
        return dataStore;
    }

    /**
     * Returns the ledger, despite the method name.
     */
    public Ledger getDataStore() {
        return ledger;
    }

    public ContactRegistry getContactRegistry() {
        return contactRegistry;
    }

    public TransactionRegistry getInvoiceCalculator() {
        return invoiceCalculator;
    }

    public AccountMapping getTaxRules() {
        return taxRules;
    }

    /**
     * Returns a copy, so edits to the result do not reach this document; use setCompanyDetails to
     * apply them.
     */
    public CompanyDetails getCompanyDetails() {
        return companyDetails.copy();
    }

    /**
     * Validates before storing anything, so a rejected call leaves both the details and the
     * flat-rate account unchanged. A copy is stored so that the caller's later edits have no
     * effect.
     */
    public void setCompanyDetails(CompanyDetails details, Account2 vatFlatRateAccount) {
        validateCompanyDetails(details, vatFlatRateAccount);
        companyDetails = details.copy();
        // Reached with a null account only when the details do not require one; no listener is
        // told of either change.
        taxRules.setVatFlatRateIncome(vatFlatRateAccount);
    }

    /**
     * Flat-rate VAT details require a non-null flat-rate income account; Validate.notNull throws
     * IllegalArgumentException otherwise.
     */
    private static void validateCompanyDetails(CompanyDetails details,
            Account2 vatFlatRateAccount) {
        // Only details whose isVatNumberRequired is true need an account; all others pass with
        // null.
        if (details.isVatNumberRequired())
            Validate.notNull(vatFlatRateAccount);
    }

    /**
     * Checks the current details against whatever account taxRules maps to VAT_FLAT_RATE_INCOME.
     */
    private void validateDefaultVatRate() {
        validateCompanyDetails(companyDetails, taxRules
                .getAccounts().get( AccountRole.VAT_FLAT_RATE_INCOME ));
    }

    public TransactionEditor getTotals() {
        return totals;
    }

    public void addListener(StateListener observer) {
        listeners.add(observer);
    }

    public void removeListener(StateListener observer) {
        listeners.remove(observer);
    }

    public boolean canUndo() {
        return documentHistory.canUndo();
    }

    public boolean canRedo() {
        return documentHistory.canRedo();
    }

    /**
     * Empty actions are neither recorded nor run, and return null. Otherwise the action is added
     * to history before it is applied.
     */
    public Object execute(Action2 action) {
        if (action.isUnchanged())
            return null;
        documentHistory.add(action);
        return executeAction(action, true);
    }

    /**
     * Listeners are attached and fired only after the action has finished, so they see the final
     * state. The non-reversible path applies the action once, with no repeat check.
     */
    private Object executeAction(Action2 action, boolean reversible) {
        // A fresh collector per call, so events from one action never mix with another's.
        ChangeListener changes = new ChangeListener();
        // execute always takes the reversible path and undo the other.
        Object result = reversible ? executeWithUndo(action, changes) : action
                .execute(this, changes);
        changes.addListeners(listeners);
        changes.notifyChanged();
        return result;
    }

    /**
     * The ledger's next ID after the first apply is the reference value. The same ChangeListener
     * collects events from the apply, the revert and the second apply. Actions that take 50 ms or
     * longer skip the check.
     */
    private Object executeWithUndo(Action2 action,
            ChangeListener changes) {
        // Timed with Clock.now, so the 50 ms window covers only the first apply.
        long startTicks = Clock.now().getTime();
        Object result = action.execute(this, changes);
        int idAfter = ledger.getNextId();
        // Quick actions are reverted and applied again to check that they reproduce the same IDs
        if (Clock.now().getTime() - startTicks < 50) {
            // Example: an apply taking 12 ms that leaves getNextId at 105 is reverted and applied
            // again; if the ID is then 106 the call throws "Undo/Redo expected ID 105 but was
            // 106". An apply taking 60 ms returns its first result unchecked.
            action.undo(this, changes);
            // The result of the second apply is the one returned.
            result = action.execute(this, changes);
            int idAfterUndo = ledger.getNextId();
            // A throw here comes after the action was added to history and applied twice, and
            // before any listener is told.
            if (idAfter != idAfterUndo)
                throw new RuntimeException("Undo/Redo expected ID " + idAfter
                        + " but was " + idAfterUndo);
        }
        return result;
    }

    /**
     * Applies the history's next action without the 50 ms repeat check.
     */
    public void undo() {
        if (!canRedo())
            throw new IllegalStateException();
        // Runs the action once with the same listener handling as execute, adding nothing to
        // history.
        executeAction(documentHistory
                .nextAction(), false);
    }

    public void redo() {
        if (!canUndo())
            throw new IllegalStateException();
        // Goes through applyAction, which calls the action's undo method.
        applyAction(documentHistory.previousAction());
    }

    /**
     * Reverts the action and then fires listeners with the changes it collected.
     */
    private void applyAction(Action2 action) {
        ChangeListener changes = new ChangeListener();
        action.undo(this, changes);
        changes.addListeners(listeners);
        changes.notifyChanged();
    }

    public String getUndoName() {
        return documentHistory.getUndoName();
    }

    public String getRedoName() {
        return documentHistory.getRedoName();
    }

    public List getUndoHistory() {
        // Returned as documentHistory gives it; no copy is made here.
        return documentHistory.getHistory();
    }

    public PaymentTermsList getPaymentTerms() {
        // The live list; in the first constructor the same list is given to invoiceCalculator.
        return paymentTerms;
    }

    public StringSet getFooterMessages() {
        // The live set: changes made through it fire no event.
        return footerMessages;
    }

    public int getHistoryIndex() {
        return documentHistory.getIndex();
    }

    public Date getIssueDate() {
        return issueDate;
    }

    public Date getTaxPointDate() {
        return taxPointDate;
    }

    public void setTaxPointDate(Date taxPointDate) {
        // Rejects null and stores the caller's Date without copying, so later changes to that Date
        // show here.
        Validate.notNull(taxPointDate);
        this.taxPointDate = taxPointDate;
    }

    public void setIssueDate(Date issueDate) {
        Validate.notNull(issueDate);
        this.issueDate = issueDate;
    }

    public SessionState getStatus() {
        // A copy, so changing the result leaves the document's state as it is.
        return status.copy();
    }

    /**
     * Clears history only. Listeners get a plain state-changed event instead of a ChangeListener.
     */
    public void resetHistory() {
        documentHistory.clear();
        // Fires even when the history was already empty.
        listeners.fireStateChanged();
    }

    public int getHistorySize() {
        return documentHistory.size();
    }

    /**
     * Changes the stored details directly, with no copy, no validation and no listener event.
     */
    public void setVatEnabled(boolean vatEnabled) {
        companyDetails.setVatRegistered(vatEnabled);
    }

    /**
     * Copied on the way in and out, so callers cannot change the stored template.
     */
    public DocumentTemplate getFormatSettings() {
        return DocumentTemplate.copy(formatSettings);
    }

    public void setFormatSettings(DocumentTemplate formatSettings) {
        // Unlike setCompanyDetails, this setter tells listeners.
        this.formatSettings = DocumentTemplate.copy(formatSettings);
        listeners.fireStateChanged();
    }

    /**
     * Clears the selection, the current operation and the modified flag. History and dates are
     * left as they are.
     */
    public void reset() {
        selection = null;
        currentOperation = null;
        // Writes the stored state directly, since getStatus would only hand back a copy.
        status.modified = false;
    }

    public Band getCurrentOperation() {
        return currentOperation;
    }

    public void setCurrentOperation(Band currentOperation) {
        // No null check and no event.
        this.currentOperation = currentOperation;
    }

    /**
     * Goes through getCompanyDetails, so each call makes a copy.
     */
    public String getCompanyName() {
        return getCompanyDetails().getName();
    }

    public void setListener(Node node) {
        // Replaces the node with no event; null is accepted.
        this.listener = node;
    }

    public Node getListener() {
        return listener;
    }

    public CurrencyFormat getViewMode() {
        return viewMode;
    }

    public void setViewMode(CurrencyFormat viewMode) {
        // Rejects null and fires no listener event.
        Validate.notNull(viewMode);
        this.viewMode = viewMode;
    }

    public void setVatSubmission(TokenResult digest) {
        // No null check: null clears the stored token.
        this.vatSubmission = digest;        
    }

    public TokenResult getVatSubmission() {
        return vatSubmission;
    }

    public TokenResult getVatSubmissionResponse() {
        return vatSubmissionResponse;
    }

    public void setVatSubmissionResponse(TokenResult vatSubmissionResponse) {
        this.vatSubmissionResponse = vatSubmissionResponse;
    }

    // Other names that callers use.
    public AccountBook getAccountBook() { return getCompany(); }
    public AccountBook getSession() { return getCompany(); }
    public String getName() { return getCompanyName(); }
    public TransactionEditor getPaymentFactory() { return getTotals(); }
    public void setVatToken(TokenResult token) { setVatSubmission(token); }
    /**
     * The ledger's period, under the year-start name.
     */
    public SimpleDate getYearStart() { return ledger.getPeriod(); }
    public List getTransactions() { return ledger.getTransactions(); }
    public List getTransactionsByOrder() { return ledger.getTransactionsByOrder(); }
    public DocumentNumbering getNumbering() { return undoStack; }
    /**
     * The same ListenerList that addListener fills, seen as a ChangeSource.
     */
    public ChangeSource getChanges() { return listeners; }
}
