/*
 * Holds the current FilterState for a transaction list and turns it into a ReportFilter that its
 * FilterOwner applies. Edits from the date setters, the clause setters and the input rows in the
 * two ClauseSlots all pass through applyState. applyState replaces the state, re-syncs each slot's
 * party type, rebuilds and applies the request, recomputes the status message and notifies
 * listeners. Two notifiers are kept: one receives each new state from applyState, and the other
 * fires on every status update or fireChanged. Subclasses supply the allowed filter types, the
 * clauses each type offers, the title and the report type.
 */
package com.meltalor.filter;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

import app.date.SimpleDate;

import com.meltalor.business.Budget;
import com.meltalor.business.PartyEntry;
import com.meltalor.business.PartyType;
import com.meltalor.business.Transaction2;
import com.meltalor.business.UndoJournal;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.Amount;
import com.meltalor.business.settings.AccountSettings;
import com.meltalor.ui.AccountField;
import com.meltalor.ui.AccountLookupDialog;
import com.meltalor.ui.ActionRegistry;
import com.meltalor.ui.AmountFormat;
import com.meltalor.ui.ImageKey;
import com.meltalor.ui.JobField;
import com.meltalor.ui.LookupField;
import com.meltalor.ui.MessageLevel;
import com.meltalor.ui.PartyField;
import com.meltalor.ui.PartyLookupDialog;
import com.meltalor.ui.actions.RedoAction;
import com.meltalor.ui.actions.UndoAction;
import com.meltalor.util.ChangeSource;
import com.meltalor.util.StateNotifier;

public abstract class TransactionFilter {

    /**
     * Set only by updateStatus and read through getStatus and getStatusMessage.
     */
    private MessageLevel status;
    private String statusMessage;
    /**
     * Notified after every status recomputation and by fireChanged; exposed through
     * getListenerRegistry.
     */
    private final StateNotifier dirtyNotifier = new StateNotifier();
    /**
     * Package-visible so the input rows can read it directly. It is replaced whole and never
     * changed in place, since FilterState is immutable.
     */
    FilterState state;
    /**
     * Always holds the two ClauseSlots made in the constructor, one per clause index.
     */
    public final List sections;
    private final FilterOwner owner;
    /**
     * Receives each new state from applyState; exposed through getListeners.
     */
    private final StateNotifier changeNotifier;

    TransactionFilter(final FilterOwner filterOwner, final FilterState state, final ChangeSource registry,
            final ActionRegistry actionRegistry) {
        Validate.notNull(filterOwner);
        Validate.notNull(state);
        Validate.notNull(registry);
        actionRegistry.register(UndoAction.class, RedoAction.class);
        this.changeNotifier = new StateNotifier();
        this.state = state;
        this.owner = filterOwner;
        final AccountSettings ledger = filterOwner.getAccountSettings();
        this.sections = Arrays.asList(new ClauseSlot[] { new ClauseSlot(this, ledger, actionRegistry, registry, 0),
                new ClauseSlot(this, ledger, actionRegistry, registry, 1) });
        // reset runs only after both slots exist, because buildEntry reads each slot's widgets. It
        // applies the initial filter to the owner's selected transaction and sets the first
        // status.
        reset();
        FilterEvents.attach(this, registry);
    }

    /**
     * ClauseSlot's constructor calls these three factories, giving each slot input rows tied back
     * to this filter and to the slot index. Party rows are created with the CUSTOMER type.
     */
    LookupField createJobField(final AccountSettings ledger, final int sectionIndex) {
        return new JobInputRow(this, ledger, "", sectionIndex);
    }

    final PartyField createPartyField(final AccountSettings ledger, final int sectionIndex) {
        return new PartyInputRow(this, ledger, "", PartyType.CUSTOMER, sectionIndex);
    }

    final AccountField createAccountField(final AccountSettings ledger, final int sectionIndex) {
        return new AccountInputRow(this, ledger, "", true, sectionIndex);
    }

    protected void reset() {
        refresh((Transaction2) null);
    }

    /**
     * A null transaction means the owner's currently selected transaction is kept. The status is
     * recomputed after the filter is applied, so it sees the new matches.
     */
    protected void refresh(final Transaction2 transaction) {
        final ReportFilter request = buildRequest();
        if (transaction == null)
            this.owner.applyFilter(request, this.owner.getSelectedTransaction());
        else
            this.owner.applyFilter(request, transaction);
        updateStatus();
    }

    /**
     * Empty date text becomes MIN_DATE or MAX_DATE. Unparsable text becomes null and is passed on
     * unchanged.
     */
    private ReportFilter buildRequest() {
        final SimpleDate fromDate = getFromDate();
        final SimpleDate toDate = getToDate();
        final List where = buildEntries();
        return new ReportFilter(this.state.getCompany(), fromDate, toDate, where);
    }

    List buildEntries() {
        final List where = new ArrayList();
        for (int sectionIndex = 0; sectionIndex < this.sections.size(); sectionIndex++)
            where.add(buildEntry(sectionIndex));
        return where;
    }

    /**
     * Account, party and job clauses take their values from the objects resolved by the slot's
     * widgets. An AMOUNT clause uses the parsed text, and any other clause uses the raw text. The
     * last flag is true exactly when the text is empty, and ANY passes a null value.
     */
    private RecordFilter buildEntry(final int sectionIndex) {
        final ClauseSlot section = (ClauseSlot) this.sections.get(sectionIndex);
        final FilterType clause = this.state.getClause(sectionIndex);
        final String textValue = this.state.getValue(sectionIndex);
        final boolean isExact = textValue.equals("");
        if (clause == FilterType.ANY)
            return new RecordFilter(FilterType.ANY, null, isExact);
        else if (clause == FilterType.ACCOUNT) {
            final Account2 value = section.source.getAccountEditor().getAccount();
            return new RecordFilter(FilterType.ACCOUNT, value, isExact);
        } else if (clause == FilterType.AMOUNT) {
            final Amount value = this.state.getValueAsAccount(sectionIndex);
            return new RecordFilter(FilterType.AMOUNT, value, isExact);
        } else if (clause == FilterType.SUPPLIER || clause == FilterType.CUSTOMER) {
            final PartyEntry value = ((PartyField) section.partyField.getPartyEditor()).getParty();
            return new RecordFilter(clause, value, isExact);
        } else if (clause == FilterType.JOB_OR_DEPT) {
            final Budget value = section.accountField.getJobEditor().getBudget();
            return new RecordFilter(FilterType.JOB_OR_DEPT, value, isExact);
        } else
            return new RecordFilter(clause, textValue, isExact);
    }

    /**
     * The first failing check wins, in this order: from date, to date, reversed range, clause
     * errors, empty journal, no matches. For example, from "" and to "" parse to MIN_DATE and
     * MAX_DATE, so neither is invalid and the range check passes. Listeners are notified whatever
     * the outcome.
     */
    private void updateStatus() {
        if (getFromDate() == null) {
            this.statusMessage = "Invalid date: '" + this.state.getFromDate() + "'";
            this.status = MessageLevel.ERROR;
        } else if (getToDate() == null) {
            this.statusMessage = "Invalid date: '" + this.state.getToDate() + "'";
            this.status = MessageLevel.ERROR;
        } else if (getToDate().isBefore(getFromDate())) {
            this.statusMessage = "To date is before from date";
            this.status = MessageLevel.ERROR;
        } else if (hasError()) {
            this.statusMessage = findError();
            this.status = MessageLevel.ERROR;
        } else if (getLedger().getJournal().getTransactions().size() == 0) {
            this.statusMessage = "No transactions have been entered";
            this.status = MessageLevel.WARNING;
        } else if (this.owner.getMatchingTransactions().isEmpty()) {
            this.statusMessage = "No transactions match filter criteria";
            this.status = MessageLevel.WARNING;
        } else {
            this.statusMessage = "";
            this.status = MessageLevel.NORMAL;
        }
        this.dirtyNotifier.notifyStateChanged();
    }

    /**
     * Checks slot 0 before slot 1 and returns the first problem found. Each test matches only its
     * own clause type, so at most one test can apply to a slot.
     */
    private String findError() {
        for (int sectionIndex = 0; sectionIndex < 2; sectionIndex++)
            if (isInvalidAccount(sectionIndex))
                return "Invalid Account: '" + getValue(sectionIndex) + "'";
            else if (isInvalidJob(sectionIndex))
                return "Invalid Job: '" + getValue(sectionIndex) + "'";
            else if (isUnknownCustomer(sectionIndex))
                return "Unknown Customer: '" + getValue(sectionIndex) + "'";
            else if (isUnknownSupplier(sectionIndex))
                return "Unknown Supplier: '" + getValue(sectionIndex) + "'";
            else if (isInvalidAmount(sectionIndex))
                return "Invalid Amount: '" + getValue(sectionIndex) + "'";
        return null;
    }

    /**
     * Empty text is allowed and means no amount; only non-empty text that fails to parse counts as
     * invalid.
     */
    private boolean isInvalidAmount(final int sectionIndex) {
        if (this.state.getClause(sectionIndex) != FilterType.AMOUNT)
            return false;
        final String value = this.state.getValue(sectionIndex);
        return (!value.equals("")) && AmountFormat.parseAmount(value, true) == null;
    }

    private boolean hasError() {
        return findError() != null;
    }

    /**
     * The job, account and party checks share one shape: the slot has that clause, the editor
     * holds text, and the editor resolved no object from that text.
     */
    private boolean isInvalidJob(final int sectionIndex) {
        return this.state.getClause(sectionIndex) == FilterType.JOB_OR_DEPT
                && !getJobField(sectionIndex).getValue().equals("") && getJobField(sectionIndex).getBudget() == null;
    }

    public boolean isInvalidAccount(final int sectionIndex) {
        return this.state.getClause(sectionIndex) == FilterType.ACCOUNT
                && !getAccountField(sectionIndex).getValue().equals("")
                && getAccountField(sectionIndex).getAccount() == null;
    }

    public boolean isUnknownCustomer(final int sectionIndex) {
        return this.state.getClause(sectionIndex) == FilterType.CUSTOMER
                && !getPartyChooser(sectionIndex).getValue().equals("")
                && getPartyChooser(sectionIndex).getParty() == null;
    }

    public boolean isUnknownSupplier(final int sectionIndex) {
        return this.state.getClause(sectionIndex) == FilterType.SUPPLIER
                && !getPartyChooser(sectionIndex).getValue().equals("")
                && getPartyChooser(sectionIndex).getParty() == null;
    }

    /**
     * Date text goes through AmountFormat.normalize before it is stored, so the stored text and
     * the equality check in applyState both see the normalized form.
     */
    public void setFromDate(final String dateText) {
        applyState(this.state.withFromDate(AmountFormat.normalize(dateText)));
    }

    public void setToDate(final String dateText) {
        applyState(this.state.withToDate(AmountFormat.normalize(dateText)));
    }

    /**
     * Returns early for an equal state, so repeating an edit causes neither a refresh nor a
     * notification. Otherwise setState refreshes first, and listeners then receive the new state.
     */
    void applyState(final FilterState newState) {
        if (this.state.equals(newState))
            return;
        setState(newState);
        this.changeNotifier.notifyListeners(newState);
    }

    /**
     * Party types are re-synced before reset so that buildEntry and the party input rows see a
     * party editor that matches each slot's clause.
     */
    public void setState(final FilterState newState) {
        if (this.state.equals(newState))
            return;
        this.state = newState;
        for (final Iterator iter = this.sections.iterator(); iter.hasNext();)
            ((ClauseSlot) iter.next()).updatePartyType();
        reset();
    }

    public MessageLevel getStatus() {
        return this.status;
    }

    public String getStatusMessage() {
        return this.statusMessage;
    }

    public String getFromDateText() {
        return this.state.getFromDate();
    }

    public String getToDateText() {
        return this.state.getToDate();
    }

    /**
     * For example, a range whose start resolves to SimpleDate.MIN_DATE is stored as empty from
     * text, and parseDate later turns that back into MIN_DATE.
     */
    public void setRange(final DateRange dateRange, final SimpleDate today) {
        final String fromDate = formatDate(resolveFromDate(dateRange, today), SimpleDate.MIN_DATE);
        final String toDate = formatDate(resolveToDate(dateRange, today), SimpleDate.MAX_DATE);
        applyState(this.state.withDates(fromDate, toDate));
    }

    /**
     * For THIS_FINANCIAL_YEAR the range runs from the journal's start date to UndoJournal.yearEnd
     * of that date, ignoring today.
     */
    private SimpleDate resolveToDate(final DateRange dateRange, final SimpleDate today) {
        if (dateRange == DateRange.THIS_FINANCIAL_YEAR)
            return UndoJournal.yearEnd(getEarliestDate());
        else
            return dateRange.getEnd(today);
    }

    private SimpleDate resolveFromDate(final DateRange dateRange, final SimpleDate today) {
        if (dateRange == DateRange.THIS_FINANCIAL_YEAR)
            return getEarliestDate();
        else
            return dateRange.getStart(today);
    }

    private SimpleDate getEarliestDate() {
        return getLedger().getJournal().getStartDate();
    }

    // An open-ended bound is stored as empty text.
    private String formatDate(final SimpleDate date, final SimpleDate defaultDate) {
        // Compares by identity, so only the very MIN_DATE or MAX_DATE instance maps to empty text.
        if (date == defaultDate)
            return "";
        else
            return AmountFormat.formatDate(date);
    }

    /**
     * Throws IllegalArgumentException for a type outside getAllowedCompanies. Clauses that the new
     * type doesn't offer reset to ANY with empty text, while the dates and includeAll are kept.
     */
    public void setCompany(final TransactionFilterType type) {
        if (!isCompanyAllowed(type))
            throw new IllegalArgumentException();
        final List newClauses = new ArrayList();
        for (final Iterator iter = this.state.getClauses().iterator(); iter.hasNext();) {
            ClauseValue value = (ClauseValue) iter.next();
            if (!isClauseAvailableFor(type, value.getClause()))
                value = new ClauseValue(FilterType.ANY, "");
            newClauses.add(value);
        }
        applyState(new FilterState(this.state.getFromDate(), this.state.getToDate(), type, this.state.isIncludeAll(),
                newClauses));
    }

    public TransactionFilterType getCompany() {
        return this.state.getCompany();
    }

    /**
     * applyState returns early when the clause is unchanged, so this extra reset still re-applies
     * the filter and status in that case. When the state did change, the filter is applied twice.
     */
    public void setWhereClause(final FilterType clause, final int sectionIndex) {
        applyWhereClause(clause, sectionIndex);
        reset();
    }

    /**
     * Only clauses offered by the current type are accepted, and the new clause starts with empty
     * text.
     */
    private void applyWhereClause(final FilterType clause, final int sectionIndex) {
        if (!isClauseAvailable(clause))
            throw new IllegalArgumentException(
                    "Where Clause [" + clause.label + "] not valid for [" + this.state.getCompany().getName() + "]");
        applyState(this.state.withClause(clause, sectionIndex));
    }

    public FilterType getWhereClause(final int sectionIndex) {
        return this.state.getClause(sectionIndex);
    }

    public void setValue(final String value, final int sectionIndex) {
        applyState(this.state.withValue(value, sectionIndex));
    }

    /**
     * True for AMOUNT and any other clause held as free text. False for ANY and for account, party
     * and job clauses.
     */
    public boolean isPlain(final int sectionIndex) {
        return !isAccount(sectionIndex) && !isParty(sectionIndex) && !isJob(sectionIndex)
                && this.state.getClause(sectionIndex) != FilterType.ANY;
    }

    public boolean isAccount(final int sectionIndex) {
        return this.state.getClause(sectionIndex) == FilterType.ACCOUNT;
    }

    public boolean isParty(final int sectionIndex) {
        return this.state.getClause(sectionIndex) == FilterType.CUSTOMER
                || this.state.getClause(sectionIndex) == FilterType.SUPPLIER;
    }

    public boolean isJob(final int sectionIndex) {
        return this.state.getClause(sectionIndex) == FilterType.JOB_OR_DEPT;
    }

    public String getValue(final int sectionIndex) {
        return this.state.getValue(sectionIndex);
    }

    /**
     * Builds a state without touching this filter. The FilterState constructor still enforces
     * non-null dates, a non-null type and exactly two clauses.
     */
    public FilterState createState(final TransactionFilterType type, final String fromDate, final String toDate,
            final boolean allDocumentTypes, final List clauses) {
        return new FilterState(fromDate, toDate, type, allDocumentTypes, clauses);
    }

    public abstract List getAllowedCompanies();

    public AccountLookupDialog getSourceField(final int sectionIndex) {
        return ((ClauseSlot) this.sections.get(sectionIndex)).source;
    }

    public AccountField getAccountField(final int sectionIndex) {
        return ((ClauseSlot) this.sections.get(sectionIndex)).source.getAccountEditor();
    }

    public PartyLookupDialog getPartyField(final int sectionIndex) {
        return ((ClauseSlot) this.sections.get(sectionIndex)).partyField;
    }

    /**
     * Casts the slot's party editor to PartyField.
     */
    public PartyField getPartyChooser(final int sectionIndex) {
        return (PartyField) ((ClauseSlot) this.sections.get(sectionIndex)).partyField.getPartyEditor();
    }

    public JobField getJobField(final int sectionIndex) {
        return ((ClauseSlot) this.sections.get(sectionIndex)).accountField.getJobEditor();
    }

    public ChangeSource getListenerRegistry() {
        return this.dirtyNotifier;
    }

    AccountSettings getLedger() {
        return this.owner.getAccountSettings();
    }

    public boolean isIncludeAll() {
        return state.isIncludeAll();
    }

    public void setIncludeAll(final boolean includeAll) {
        applyState(this.state.withIncludeAll(includeAll));
    }

    public FilterOwner getOwner() {
        return this.owner;
    }

    /**
     * Empty text yields the default, which is an open bound. Text that fails to parse yields null,
     * which updateStatus reports as an invalid date.
     */
    private SimpleDate parseDate(final String text, final SimpleDate defaultDate) {
        if (text.equals(""))
            return defaultDate;
        try {
            return AmountFormat.parseDate(text);
        } catch (final ParseException e) {
            return null;
        }
    }

    public SimpleDate getFromDate() {
        return getFromDateOr(SimpleDate.MIN_DATE);
    }

    public SimpleDate getFromDateOr(final SimpleDate defaultDate) {
        return parseDate(this.state.getFromDate(), defaultDate);
    }

    public SimpleDate getToDate() {
        return getToDateOr(SimpleDate.MAX_DATE);
    }

    public SimpleDate getToDateOr(final SimpleDate defaultDate) {
        return parseDate(this.state.getToDate(), defaultDate);
    }

    boolean isCompanyAllowed(final TransactionFilterType type) {
        return getAllowedCompanies().contains(type);
    }

    public List getAvailableClauses() {
        return getClausesFor(this.state.getCompany());
    }

    public StateNotifier getListeners() {
        return this.changeNotifier;
    }

    /**
     * Subclasses list which FilterType values each TransactionFilterType offers; setCompany and
     * applyWhereClause check against this list.
     */
    abstract List getClausesFor(TransactionFilterType type);

    public boolean isClauseAvailable(final FilterType clause) {
        return getAvailableClauses().contains(clause);
    }

    private boolean isClauseAvailableFor(final TransactionFilterType type, final FilterType clause) {
        return getClausesFor(type).contains(clause);
    }

    public FilterState getState() {
        return state;
    }

    public abstract String getTitle();

    public String getOwnerName() {
        return getOwner().getName();
    }

    /**
     * Fires the same listeners as a status update without recomputing the status.
     */
    public void fireChanged() {
        this.dirtyNotifier.notifyStateChanged();
    }

    public abstract ImageKey getReportType();

    /**
     * Normalization is delegated to the clause type held in the slot.
     */
    public String formatValue(final String text, final int sectionIndex) {
        return this.state.getClause(sectionIndex).normalize(text);
    }

}
