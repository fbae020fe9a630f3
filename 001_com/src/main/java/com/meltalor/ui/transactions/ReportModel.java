/*
 * Turns a ListingSettings filter into a TransactionCriteria query, applies it to the
 * TransactionSelection and derives a status and message from the result. Setters build a
 * replacement filter through a with* method and hand it to applyFilter. applyFilter skips equal
 * filters; otherwise it installs the new filter, resyncs each column's party type, refreshes, and
 * only then tells the filter listeners. Each refresh ends by firing the refresh listeners so views
 * can re-read the status and message. Subclasses supply the allowed transaction filters, the
 * criteria each one allows, a title and a report kind.
 */
package com.meltalor.ui.transactions;

import com.meltalor.allocation.AccountDialogModel;
import com.meltalor.allocation.ContactEditor;
import com.meltalor.business.ContactType;
import com.meltalor.business.PeriodCloseManager;
import com.meltalor.business.Document;
import com.meltalor.business.history.Workspace;
import com.meltalor.ui.AbstractRecordList;
import com.meltalor.ui.AccountLookup;
import com.meltalor.ui.ActionCombo;
import com.meltalor.ui.ContactLookup;
import com.meltalor.ui.Formats;
import com.meltalor.ui.IconFile;
import com.meltalor.ui.NameSelection;
import com.meltalor.ui.OptionList;
import com.meltalor.ui.ScreenContext;
import com.meltalor.ui.TypedAccountList;
import com.meltalor.util.ChangeSource;
import com.meltalor.util.ListenerList;
import app.date.SimpleDate;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * Filter model behind a transaction report. It holds two criterion columns, a date range and a
 * transaction filter, and recomputes its status and message on every refresh.
 */
public abstract class ReportModel {
    /**
     * Status and message are written only by updateStatus, so they always describe the last
     * refresh.
     */
    private ActionCombo status;
    private String message;
    /**
     * Fired with no argument at the end of every updateStatus and by clearCache.
     */
    private final ListenerList refreshNotifier = new ListenerList();
    /**
     * Package-visible so the column fields can read and write through it; only the constructor and
     * setFilter assign it.
     */
    ListingSettings filter;
    public final List<ReportColumn> columns;
    private final TransactionSelection settings;
    /**
     * Fired with the replacement settings from applyFilter, and only when the filter actually
     * changed.
     */
    private final ListenerList changeNotifier;

    ReportModel(TransactionSelection settings,
            ListingSettings filter, ChangeSource refreshSource,
            ScreenContext context) {
        Validate.notNull(settings);
        Validate.notNull(filter);
        Validate.notNull(refreshSource);
        context.register(ContactEditor.class, AccountDialogModel.class);
        changeNotifier = new ListenerList();
        this.filter = filter;
        this.settings = settings;
        Workspace doc = settings.getStore();
        // Exactly two columns, indices 0 and 1, which validationError also assumes. The list must
        // exist before refresh, because buildQuery reads it.
        columns = Arrays.asList(new ReportColumn[] {
                new ReportColumn(this, doc, context, refreshSource, 0),
                new ReportColumn(this, doc, context, refreshSource, 1)});
        // The first status is computed from the filter passed in, before any event arrives.
        refresh();
        // Subscribing is the last step, after the columns and the first status exist.
        ReportRefreshBinder.register(this, refreshSource);
    }

    NameSelection newJobField(Workspace doc, int columnIndex) {
        // The job field starts with empty text; its visible name always comes from the filter
        // value at its column.
        return new ReportTextField(this, doc, "", columnIndex);
    }

    final TypedAccountList newPartyField(Workspace doc, int columnIndex) {
        // Every party field starts as a customer list; it switches to suppliers only when
        // setFilter runs updatePartyType.
        return new ReportPartyField(this, doc, "", ContactType.CUSTOMER, columnIndex);
    }

    final AbstractRecordList newAccountField(Workspace doc, int columnIndex) {
        return new ReportFlagField(this, doc, "", true, columnIndex);
    }

    protected void refresh() {
        refresh((Document) null);
    }

    protected void refresh(Document selected) {
        TransactionCriteria query = buildQuery();
        // With no document given, the selection's current transaction is kept, so a plain refresh
        // does not lose the selection.
        if (selected == null) selected = settings.getSelectedTransaction();
        settings.applyMode(query, selected);
        updateStatus();
    }

    private TransactionCriteria buildQuery() {
        // Either date may be null here when its text does not parse; it is passed on as it is, and
        // updateStatus reports the problem.
        SimpleDate from = getFromDate();
        SimpleDate to = getToDate();
        List where = buildCriteria();
        return new TransactionCriteria(filter.transactionFilter(), from, to, where);
    }

    List buildCriteria() {
        List criteria = new ArrayList();
        for (int i = 0; i < columns.size(); i++) {
            // One criterion per column, in column order, so each criterion's list position matches
            // its column index.
            criteria.add(buildCriterion(i));
        }
        return criteria;
    }

    private FilterCriterion buildCriterion(int column) {
        ReportColumn ref = (ReportColumn) columns.get(column);
        FilterType type = filter.typeAt(column);
        String value = filter.valueAt(column);
        // accountSearch is true exactly when the column text is empty, whatever the criterion
        // type.
        boolean accountSearch = value.equals("");
        // ANY carries no value. ACCOUNT, party and job criteria carry what the column's lookup
        // resolved instead of the typed text, AMOUNT carries the parsed amount, and other types
        // carry the raw text. For example, an ACCOUNT column with text "Rent" carries the account
        // lookup's default records, not the string "Rent".
        if (type == FilterType.ANY)
                return new FilterCriterion(FilterType.ANY, null,
                        accountSearch);
        else if (type == FilterType.ACCOUNT)
                return new FilterCriterion(FilterType.ACCOUNT,
                        ref.accountLookup.getLookupModel().getDefaultRecords(),
                        accountSearch);
        else if (type == FilterType.AMOUNT)
                return new FilterCriterion(FilterType.AMOUNT,
                        filter.amountAt(column),  accountSearch);
        else if (type == FilterType.SUPPLIER_PARTY ||
                type == FilterType.CUSTOMER_PARTY)
                return new FilterCriterion(type, ((TypedAccountList)
                        ref.partyLookup.getModel()).getSelectedAccount(),
                        accountSearch);
        else if (type == FilterType.JOB_OR_DEPT)
                return new FilterCriterion(type,
                        ref.jobList.getSelectedIndex().getSelectedOption(),
                        accountSearch);
        else return new FilterCriterion(type, value, accountSearch);
    }

    private void updateStatus() {
        // Checks run in priority order and the first match wins: from date, to date, reversed
        // range, invalid criterion, empty data set, no matches. For example, from-text "abc" gives
        // ERROR with "Invalid date: 'abc'", and no later check runs.
        if (getFromDate() == null) {
            message = "Invalid date: '" + filter.fromText() + "'";
            status = ActionCombo.ERROR;
        }
        else if (getToDate() == null) {
            message = "Invalid date: '" + filter.toText() + "'";
            status = ActionCombo.ERROR;
        }
        else if (getToDate().isBefore(getFromDate())) {
            message = "To date is before from date";
            status = ActionCombo.ERROR;
        }
        else if (hasError()) {
            message = validationError();
            status = ActionCombo.ERROR;
        }
        else if (getReportData().getDataSet().getItems().size() == 0) {
            message = "No transactions have been entered";
            status = ActionCombo.WARNING;
        }
        else if (settings.getAll().isEmpty()) {
            message = "No transactions match filter criteria";
            status = ActionCombo.WARNING;
        }
        else {
            message = "";
            status = ActionCombo.NORMAL;
        }
        // Listeners fire on every status update, even when the status and message did not change.
        refreshNotifier.notifyListeners();
    }

    private String validationError() {
        // Columns are scanned in order; within a column the checks are account, job, customer,
        // supplier, then amount. Each check is gated on the column's type, so at most one can
        // apply to a column, and only the first problem found is reported.
        for (int i = 0; i < 2; i++) {
            if (hasInvalidAccount(i)) return "Invalid Account: '" +
                    getCriterionValue(i) + "'";
            if (hasInvalidJob(i)) return "Invalid Job: '" +
                    getCriterionValue(i) + "'";
            if (hasUnknownCustomer(i)) return "Unknown Customer: '" +
                    getCriterionValue(i) + "'";
            if (hasUnknownSupplier(i)) return "Unknown Supplier: '" +
                    getCriterionValue(i) + "'";
            if (hasInvalidAmount(i)) return "Invalid Amount: '" +
                    getCriterionValue(i) + "'";
        }
        return null;
    }

    private boolean hasInvalidAmount(int column) {
        if (filter.typeAt(column) != FilterType.AMOUNT) return false;
        String value = filter.valueAt(column);
        // Empty text is accepted; only non-empty text that parseMoneyOrNull rejects counts as
        // invalid.
        return !value.equals("") &&
                Formats.parseMoneyOrNull(value, true) == null;
    }

    private boolean hasError() {
        // Runs the whole validationError scan, and updateStatus then runs it again to get the
        // message.
        return validationError() != null;
    }

    private boolean hasInvalidJob(int column) {
        // As with the account and party checks, it is an error only when the typed name is
        // non-empty but resolves to nothing.
        return filter.typeAt(column) == FilterType.JOB_OR_DEPT &&
                !getJobField(column).getName().equals("") &&
                getJobField(column).getSelectedOption() == null;
    }

    public boolean hasInvalidAccount(int column) {
        return filter.typeAt(column) == FilterType.ACCOUNT &&
                !getAccountField(column).getName().equals("") &&
                getAccountField(column).getDefaultRecords() == null;
    }

    public boolean hasUnknownCustomer(int column) {
        return filter.typeAt(column) == FilterType.CUSTOMER_PARTY &&
                !getPartyField(column).getName().equals("") &&
                getPartyField(column).getSelectedAccount() == null;
    }

    public boolean hasUnknownSupplier(int column) {
        return filter.typeAt(column) == FilterType.SUPPLIER_PARTY &&
                !getPartyField(column).getName().equals("") &&
                getPartyField(column).getSelectedAccount() == null;
    }

    public void setFromDateText(String dateText) {
        applyFilter(filter.withFromDate(Formats.normalizeDateText(dateText)));
    }

    public void setToDateText(String dateText) {
        applyFilter(filter.withToDate(Formats.normalizeDateText(dateText)));
    }

    void applyFilter(ListingSettings replacement) {
        // An equal replacement does nothing: no refresh and no filter notification.
        if (filter.equals(replacement)) return;
        // setFilter runs before the notification, so listeners see a model already refreshed with
        // the new filter.
        setFilter(replacement);
        changeNotifier.notifyListeners(replacement);
    }

    public void setFilter(ListingSettings replacement) {
        // Checked again because setFilter is public; ReportRefreshCommand.apply calls it directly
        // and so skips the filter notifier.
        if (filter.equals(replacement)) return;
        filter = replacement;
        // Party types are synced before refresh, so buildCriterion reads each party lookup under
        // the matching contact type.
        for (Iterator i = columns.iterator(); i.hasNext();) {
            ((ReportColumn) i.next()).updatePartyType();
        }
        refresh();
    }

    public ActionCombo getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getFromDateText() {
        return filter.fromText();
    }

    public String getToDateText() {
        return filter.toText();
    }

    public void setTransactionFilter(TransactionFilter transactionFilter) {
        // The filter must be in getAllowedFilters, or IllegalArgumentException is thrown.
        if (!isAllowedFilter(transactionFilter)) throw new IllegalArgumentException();
        // For example, switching to a filter that allows ACCOUNT but not AMOUNT turns [ACCOUNT
        // "Rent", AMOUNT "10"] into [ACCOUNT "Rent", ANY ""].
        List newWhere = new ArrayList();
        List old = filter.criteria();
        for (Iterator i = old.iterator(); i.hasNext();) {
            FilterCriterion2 criterion = (FilterCriterion2) i.next();
            // A criterion the new filter does not support is reset to ANY with empty text. It
            // keeps its position, so column indices do not shift.
            if (!supportsCriterionFor(transactionFilter, criterion.getType()))
                    criterion = new FilterCriterion2(FilterType.ANY, "");
            newWhere.add(criterion);
        }
        // The dates and the include-detail flag carry over unchanged.
        applyFilter(new ListingSettings(filter.fromText(),
                filter.toText(), transactionFilter, filter.includeDetail(), newWhere));
    }

    public TransactionFilter getTransactionFilter() {
        return filter.transactionFilter();
    }

    public void applyDatePeriod(DatePeriod period, SimpleDate today) {
        // An open-ended MIN_DATE or MAX_DATE is stored as empty text, which parseDateOr turns back
        // into the same default.
        SimpleDate from = resolveStartDate(period, today);
        SimpleDate to = resolveEndDate(period, today);
        String fromText = dateText(from, SimpleDate.MIN_DATE);
        String toText = dateText(to, SimpleDate.MAX_DATE);
        applyFilter(filter.withDates(fromText, toText));
    }

    private SimpleDate resolveEndDate(DatePeriod period,
            SimpleDate today) {
        // CUSTOM ignores today: the range runs from the data set's date to the year end of that
        // date.
        if (period == DatePeriod.CUSTOM)
                return PeriodCloseManager.yearEndOf(getCurrentDate());
        else return period.endOf(today);
    }

    private SimpleDate resolveStartDate(DatePeriod period,
            SimpleDate today) {
        if (period == DatePeriod.CUSTOM) return getCurrentDate();
        else return period.startOf(today);
    }

    private SimpleDate getCurrentDate() {
        return getReportData().getDataSet().getDate();
    }

    // A bound that is the open-ended default is kept as empty text
    private String dateText(SimpleDate date, SimpleDate defaultDate) {
        // This is an identity comparison, so only the MIN_DATE or MAX_DATE instance itself becomes
        // empty text; an equal date held by another object is formatted.
        if (date == defaultDate) return "";
        else return Formats.formatDate(date);
    }

    public void setCriterion(FilterType newType, int column) {
        // When applyCriterion changes the type it has already refreshed through setFilter; this
        // second refresh runs even when nothing changed, such as when the same type is set again.
        applyCriterion(newType, column);
        refresh();
    }

    private void applyCriterion(FilterType newType, int column) {
        // A type the current filter does not support throws IllegalArgumentException, and the
        // filter is left untouched.
        if (!supportsCriterion(newType)) {
            String label = newType.label;
            String code = filter.transactionFilter().getLabel();
            throw new IllegalArgumentException(
                    "Where Clause [" + label + "] not valid for [" + code + "]");
        }
        applyFilter(filter.withType(newType, column));
    }

    public FilterType getCriterionType(int column) {
        return filter.typeAt(column);
    }

    public void setCriterionValue(String value, int column) {
        applyFilter(filter.withValue(value, column));
    }

    public boolean isTextCriterion(int column) {
        // Any typed criterion without a lookup widget counts as text, for example AMOUNT; ANY and
        // the account, party and job types do not.
        return !isAccountCriterion(column) &&
                !isPartyCriterion(column) &&
                !isJobCriterion(column) &&
                filter.typeAt(column) != FilterType.ANY;
    }

    public boolean isAccountCriterion(int column) {
        return filter.typeAt(column) == FilterType.ACCOUNT;
    }

    public boolean isPartyCriterion(int column) {
        return filter.typeAt(column) == FilterType.CUSTOMER_PARTY ||
                filter.typeAt(column) == FilterType.SUPPLIER_PARTY;
    }

    public boolean isJobCriterion(int column) {
        return filter.typeAt(column) == FilterType.JOB_OR_DEPT;
    }

    public String getCriterionValue(int column) {
        return filter.valueAt(column);
    }

    public ListingSettings createFilter(TransactionFilter inv,
            String fromDate, String toDate, boolean includeDetail, List where) {
        // Only builds the settings; nothing is applied to this model or announced.
        return new ListingSettings(fromDate, toDate, inv, includeDetail, where);
    }

    public abstract List getAllowedFilters();

    public AccountLookup getColumnDefinition(int column) {
        return ((ReportColumn) columns.get(column)).accountLookup;
    }

    public AbstractRecordList getAccountField(int column) {
        return ((ReportColumn) columns.get(column)).accountLookup
                .getLookupModel();
    }

    public ContactLookup getCellField(int column) {
        return ((ReportColumn) columns.get(column)).partyLookup;
    }

    public TypedAccountList getPartyField(int column) {
        return (TypedAccountList) ((ReportColumn) columns.get(column)).partyLookup
                .getModel();
    }

    public OptionList getJobField(int column) {
        return ((ReportColumn) columns.get(column)).jobList
                .getSelectedIndex();
    }

    public ChangeSource getRefreshNotifier() {
        return refreshNotifier;
    }

    Workspace getReportData() {
        return settings.getStore();
    }

    public boolean isIncludeDetail() {
        return filter.includeDetail();
    }

    public void setIncludeDetail(boolean include) {
        applyFilter(filter.withIncludeDetail(include));
    }

    public TransactionSelection getSettingsHolder() {
        return settings;
    }

    // Empty text means the default bound; text that does not parse gives null
    private SimpleDate parseDateOr(String text, SimpleDate defaultDate) {
        // Callers see a null result as an invalid date, which updateStatus reports.
        if (text.equals("")) return defaultDate;
        try {
            return Formats.parseDate(text);
        }
        catch (ParseException e) {
            return null;
        }
    }

    public SimpleDate getFromDate() {
        return getFromDateOr(SimpleDate.MIN_DATE);
    }

    public SimpleDate getFromDateOr(SimpleDate defaultDate) {
        return parseDateOr(filter.fromText(), defaultDate);
    }

    public SimpleDate getToDate() {
        return getToDateOr(SimpleDate.MAX_DATE);
    }

    public SimpleDate getToDateOr(SimpleDate defaultDate) {
        return parseDateOr(filter.toText(), defaultDate);
    }

    boolean isAllowedFilter(TransactionFilter inv) {
        // Membership uses contains on the subclass's list, so TransactionFilter equality decides
        // the result.
        return getAllowedFilters().contains(inv);
    }

    public List getAllowedCriteria() {
        return getCriteriaFor(filter.transactionFilter());
    }

    public ListenerList getFilterNotifier() {
        return changeNotifier;
    }

    abstract List getCriteriaFor(TransactionFilter inv);

    public boolean supportsCriterion(FilterType newType) {
        // Checked against the criteria of the current transaction filter; setTransactionFilter
        // uses supportsCriterionFor to check against the new one.
        return getAllowedCriteria().contains(newType);
    }

    private boolean supportsCriterionFor(TransactionFilter inv,
            FilterType criterion) {
        return getCriteriaFor(inv).contains(criterion);
    }

    public ListingSettings getFilter() {
        return filter;
    }

    public abstract String getTitle();

    public String formatCriterion(String name, int column) {
        // How the name is normalised depends on the column's current criterion type.
        return filter.typeAt(column).normalize(name);
    }

    public String getSettingsName() {
        return getSettingsHolder().getCaption();
    }

    public void clearCache() {
        // Only fires the refresh listeners; the status, message and query are not recomputed.
        refreshNotifier.notifyListeners();
    }

    public abstract IconFile getReportKind();

    // The members above under the names the views use.
    public IconFile getDescriptor() {
        return getReportKind();
    }

    public TransactionSelection getSelection() {
        return getSettingsHolder();
    }

    public Workspace getWorkspace() {
        return getReportData();
    }

    /**
     * Fires with the new filter whenever the filter changes.
     */
    public ChangeSource getReloadNotifier() {
        return getFilterNotifier();
    }

    public ChangeSource getChangeSource() {
        return getRefreshNotifier();
    }

    /**
     * The count title of the rows shown, e.g. "5 Transactions".
     */
    public String getName() {
        return getSettingsHolder().getCaption();
    }

    public void reload() {
        // The same refresh that follows a filter change, but without the filter notification.
        refresh();
    }
}
