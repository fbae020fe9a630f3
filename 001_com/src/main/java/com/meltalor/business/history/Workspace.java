/*
 * Ties one open business file, reached through a DataSource, to a company key and a set of facade
 * objects that each receive this workspace when created. The model is read from the data source
 * through getFile on each call. Recorded changes go through run, which hands a Callback and a
 * Codec to the data source and turns its IOException into a RuntimeException. Offline state,
 * refresh, reset, status and sync time act only when the data source is a BillingTransport. The
 * class also carries static numeric type and version constants and the set of serializers for
 * stored changes, and many accessors return the same object under other names.
 */
package com.meltalor.business.history;

import com.meltalor.business.AccountMapping;
import com.meltalor.business.Action2;
import com.meltalor.business.BusinessFile;
import com.meltalor.business.CompanyDetails;
import com.meltalor.business.ContactRegistry;
import com.meltalor.business.DocumentNumbering;
import com.meltalor.business.StringSet;
import com.meltalor.business.accounts.AccountBook;
import com.meltalor.business.serialization.BusinessFlagSerializer;
import com.meltalor.business.serialization.Codec;
import com.meltalor.business.serialization.DelegatingCodec;
import com.meltalor.business.serialization.EmptyItemSerializer;
import com.meltalor.business.serialization.EmptyStatementSerializer;
import com.meltalor.business.serialization.ItemListCodec;
import com.meltalor.business.serialization.LabelSerializer;
import com.meltalor.util.ChangeSource;
import com.meltalor.util.io.BillingTransport;
import com.meltalor.util.io.Callback;
import com.meltalor.util.io.DataSource;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.lang.Validate;

public final class Workspace {

    /**
     * Each typeId either takes a new literal, one above the previous new literal, or copies an
     * earlier constant, so typeId01 to typeId67 span 34 distinct values. The fields are static but
     * not final, and each copy takes its value at class initialisation. Assigning typeId01 at run
     * time therefore leaves typeId02, typeId68, MARKER_BASE and MIN_VERSION unchanged.
     */
    public static long typeId01 = 75938744398335L;

    public static long typeId02 = typeId01;

    public static long typeId03 = 75938744398336L;

    public static long typeId04 = 75938744398337L;

    public static long typeId05 = typeId04;

    public static long typeId06 = 75938744398338L;

    public static long typeId07 = typeId06;

    public static long typeId08 = typeId07;

    public static long typeId09 = 75938744398339L;

    public static long typeId10 = typeId09;

    public static long typeId11 = typeId10;

    public static long typeId12 = typeId11;

    public static long typeId13 = 75938744398340L;

    public static long typeId14 = typeId13;

    public static long typeId15 = 75938744398341L;

    public static long typeId16 = 75938744398342L;

    public static long typeId17 = typeId16;

    public static long typeId18 = 75938744398343L;

    public static long typeId19 = typeId18;

    public static long typeId20 = 75938744398344L;

    public static long typeId21 = typeId20;

    public static long typeId22 = typeId21;

    public static long typeId23 = typeId22;

    public static long typeId24 = typeId23;

    public static long typeId25 = 75938744398345L;

    public static long typeId26 = typeId25;

    public static long typeId27 = 75938744398346L;

    public static long typeId28 = 75938744398347L;

    public static long typeId29 = typeId28;

    public static long typeId30 = 75938744398348L;

    public static long typeId31 = typeId30;

    public static long typeId32 = typeId31;

    public static long typeId33 = 75938744398349L;

    public static long typeId34 = typeId33;

    public static long typeId35 = 75938744398350L;

    public static long typeId36 = typeId35;

    public static long typeId37 = 75938744398351L;

    public static long typeId38 = 75938744398352L;

    public static long typeId39 = 75938744398353L;

    public static long typeId40 = typeId39;

    public static long typeId41 = 75938744398354L;

    public static long typeId42 = 75938744398355L;

    public static long typeId43 = typeId42;

    public static long typeId44 = 75938744398356L;

    public static long typeId45 = typeId44;

    public static long typeId46 = 75938744398357L;

    public static long typeId47 = 75938744398358L;

    public static long typeId48 = typeId47;

    public static long typeId49 = 75938744398359L;

    public static long typeId50 = typeId49;

    public static long typeId51 = 75938744398360L;

    public static long typeId52 = typeId51;

    public static long typeId53 = 75938744398361L;

    public static long typeId54 = typeId53;

    /**
     * Copies typeId53 rather than typeId54. Both hold the same value, so the result is the same.
     */
    public static long typeId55 = typeId53;

    public static long typeId56 = 75938744398362L;

    public static long typeId57 = 75938744398363L;

    public static long typeId58 = 75938744398364L;

    public static long typeId59 = typeId58;

    public static long typeId60 = 75938744398365L;

    public static long typeId61 = typeId60;

    public static long typeId62 = 75938744398366L;

    public static long typeId63 = typeId62;

    public static long typeId64 = 75938744398367L;

    public static long typeId65 = typeId64;

    public static long typeId66 = 75938744398368L;

    public static long typeId67 = typeId66;

    /**
     * Goes back to typeId01's value instead of continuing the sequence, so MARKER_BASE below
     * equals MIN_VERSION.
     */
    public static long typeId68 = typeId01;

    /**
     * Lies 10000 above typeId68, that is 75938744408335, well beyond typeId67, the last value in
     * the sequence.
     */
    public static long typeId69 = typeId68 + 10000;

    /**
     * The workspace version that a snapshot of this program is stamped with, and the range of
     * versions it reads back. The single-file markers are counted from MARKER_BASE.
     */
    public static long MARKER_BASE = typeId68;

    /**
     * MIN_VERSION is typeId01, and MAX_VERSION follows latestVersion, which is typeId67. Between
     * them they bound the 34 sequence values.
     */
    public static long MIN_VERSION = typeId01;

    public static long latestVersion = typeId67;

    /**
     * Copied from latestVersion at class initialisation, so assigning latestVersion later does not
     * move MAX_VERSION.
     */
    public static long MAX_VERSION = latestVersion;

    /**
     * Each facade is created once in the constructor and given this workspace. The getters and
     * their many alias names return these same instances.
     */
    private final StatementFacade statementFacade;

    private SettingsFacade settingsFacade;

    private final InvoiceFacade invoiceFacade;

    private final ExportFacade exportFacade;

    private final ReturnActions returnActions;

    private final FormatFacade formatFacade;

    private final SupplierFacade supplierFacade;

    private final SettingsActions settingsActions;

    private final RegistryActions registryActions;

    private final SortingFacade sortingFacade;

    private final PeriodFacade periodFacade;

    private final ChargeFacade chargeFacade;

    private final BatchFacade batchFacade;

    private final ReportView reportView;

    private final FlagFacade flagFacade;

    private final RecordFacade recordFacade;

    private final ReturnContext returnContext;

    private final DocumentFacade documentFacade;

    private final MemberFacade memberFacade;

    private final ItemFacade itemFacade;

    /**
     * Visible to the whole package and not final. Every model read through getFile and every
     * recorded change through run uses whatever source this field holds at the time of the call.
     */
    DataSource dataSource;

    /**
     * Checked non-null in the constructor. It is also what getUser, getUserName,
     * getFormatSettings, getReference and companyKey return.
     */
    private final String companyKey;

    /**
     * Created empty for each workspace and not filled by this class. getItemNames hands out this
     * same instance.
     */
    private final StringSet itemNames = new StringSet();

    public Workspace(com.meltalor.util.io.DataSource dataSource,
            String companyKey) {
        Validate.notNull(companyKey);
        this.companyKey = companyKey;
        this.dataSource = dataSource;
        // The source's data must be a BusinessFile or this cast throws ClassCastException. A null
        // dataSource fails on this line with NullPointerException, since only companyKey is
        // checked.
        BusinessFile file = (BusinessFile) dataSource.getData();
        // Each facade receives this before construction finishes. A facade constructor that calls
        // one of the getters here sees null for any facade created after it, so reordering these
        // lines can change behaviour.
        settingsFacade = new SettingsFacade(this);
        documentFacade = new DocumentFacade(this);
        // ReportView alone is not given the workspace. It is built from the data store of the file
        // held at construction time.
        reportView = new ReportView(file.getDataStore());
        batchFacade = new BatchFacade(this);
        memberFacade = new MemberFacade(this);
        recordFacade = new RecordFacade(this);
        returnContext = new ReturnContext(this);
        chargeFacade = new ChargeFacade(this);
        periodFacade = new PeriodFacade(this);
        invoiceFacade = new InvoiceFacade(this);
        exportFacade = new ExportFacade(this);
        returnActions = new ReturnActions(this);
        formatFacade = new FormatFacade(this);
        supplierFacade = new SupplierFacade(this);
        sortingFacade = new SortingFacade(this);
        flagFacade = new FlagFacade(this);
        statementFacade = new StatementFacade(this);
        itemFacade = new ItemFacade(this);
        settingsActions = new SettingsActions(this);
        registryActions = new RegistryActions(this);
    }

    public DocumentFacade getDocumentFacade() {
        return documentFacade;
    }

    public MemberFacade getMemberFacade() {
        return memberFacade;
    }

    public BatchFacade getBatchFacade() {
        return batchFacade;
    }

    public ReportView getReportView() {
        return reportView;
    }

    public ChargeFacade getChargeFacade() {
        return chargeFacade;
    }

    public PeriodFacade getPeriodFacade() {
        return periodFacade;
    }

    public SortingFacade getSortingFacade() {
        return sortingFacade;
    }

    /**
     * Editing is a flag on the data source, set and cleared by separate calls. A caller must pair
     * beginEdit with endEdit itself, for example in a finally block, or the source stays in
     * editing mode. IOException from the source reaches the caller.
     */
    public void beginEdit() throws IOException {
        dataSource.setEditing(true);
    }

    public void endEdit() throws IOException {
        dataSource.setEditing(false);
    }

    public FlagFacade getFlagFacade() {
        return flagFacade;
    }

    public RecordFacade getRecordFacade() {
        return recordFacade;
    }

    public InvoiceFacade getInvoiceFacade() {
        return invoiceFacade;
    }

    public SettingsFacade getSettingsFacade() {
        return settingsFacade;
    }

    public ExportFacade getExportFacade() {
        return exportFacade;
    }

    public ReturnActions getReturnActions() {
        return returnActions;
    }

    public FormatFacade getFormatFacade() {
        return formatFacade;
    }

    public SupplierFacade getSupplierFacade() {
        return supplierFacade;
    }

    public SettingsActions getSettingsActions() {
        return settingsActions;
    }

    public ItemFacade getItemFacade() {
        return itemFacade;
    }

    public RegistryActions getRegistryActions() {
        return registryActions;
    }

    /**
     * Asks the data source on every call instead of caching, so once the source holds different
     * data, this method and all its aliases return the new file.
     */
    public BusinessFile getFile() {
        return (BusinessFile) dataSource.getData();
    }

    public String getCompanyKey() {
        return companyKey;
    }

    /**
     * getFile and getCompanyKey under the names that the facades call.
     */
    public BusinessFile model() {
        return getFile();
    }

    public BusinessFile getModel() {
        return getFile();
    }

    public BusinessFile getBusinessFile() {
        return getFile();
    }

    public BusinessFile getDocument() {
        return getFile();
    }

    public BusinessFile business() {
        return getFile();
    }

    public String companyKey() {
        return companyKey;
    }

    public String getReference() {
        return companyKey;
    }

    /**
     * Builds a new set on each call: the 17 serializers listed here plus every codec in
     * ItemListCodec.serializers, each wrapped in a DelegatingCodec. As a HashSet, it merges
     * entries that are equal by equals, and its iteration order is not the order of insertion.
     */
    public static Set serializers() {
        HashSet serializers = new HashSet();
        serializers.add(new EmptyItemSerializer());
        serializers.add(new EmptyStatementSerializer());
        serializers.add(new LabelSerializer());
        serializers.add(new DateRangeSerializer());
        serializers.add(new SetReportSerializer());
        serializers.add(new BusinessFlagSerializer());
        serializers.add(new CommitOpSerializer());
        serializers.add(new SetToggleSerializer());
        serializers.add(new AccountSettingSerializer());
        serializers.add(new PlanSerializer());
        serializers.add(new DescriptionSerializer());
        serializers.add(new ResetOpSerializer());
        serializers.add(new SetFlagSerializer());
        serializers.add(new AssignmentSerializer());
        serializers.add(new SubmitSerializer());
        serializers.add(new EntryStoreSerializer());
        serializers.add(new HmrcResponseSerializer());
        for (Iterator iter = ItemListCodec.serializers.iterator(); iter.hasNext();) {
            Codec codec = (Codec) iter.next();
            serializers.add(wrap(codec));
        }
        return serializers;
    }

    /**
     * This is the same wrapper that the Action2 form of execute builds, which makes a business
     * Codec usable where run expects a util.io Codec.
     */
    private static DelegatingCodec wrap(Codec codec) {
        return new DelegatingCodec(codec);
    }

    public StatementFacade getStatementFacade() {
        return statementFacade;
    }

    /**
     * Going online or offline does nothing unless the data source is a BillingTransport. isOffline
     * and the calls after requireBillingTransport throw instead.
     */
    public void goOnline() {
        setOffline(false);
    }

    public void goOffline() {
        setOffline(true);
    }

    /**
     * Called once a backup file of the company is written: the offline store records the time.
     */
    public void markSaved() {
        // Other data sources are silently skipped.
        if (dataSource instanceof BillingTransport) {
            ((BillingTransport) dataSource).markSaved();
        }
    }

    /**
     * True for a business kept on this computer whose last backup file is older than a month.
     */
    public boolean isBackupOverdue() {
        // Gives false, not an exception, for any other kind of data source.
        return dataSource instanceof BillingTransport && ((BillingTransport) dataSource).isBackupOverdue();
    }

    private void setOffline(boolean b) {
        if (dataSource instanceof BillingTransport) {
            ((BillingTransport) dataSource).setOffline(b);
        }
    }

    /**
     * Null here means the source is not a BillingTransport, not that no sync has taken place.
     */
    public Long getSyncTimestamp() {
        if (dataSource instanceof BillingTransport) {
            return ((BillingTransport) dataSource).getSyncTimestamp();
        } else {
            return null;
        }
    }

    /**
     * For a company named Shop, this gives "Shop [Offline]" only while a BillingTransport reports
     * offline. Any other data source never gets the suffix.
     */
    public String getDisplayName() {
        String displayName = getFile().getCompanyName();
        if ((dataSource instanceof BillingTransport)
                && ((BillingTransport) dataSource).isOffline()) {
            displayName += " [Offline]";
        }
        return displayName;
    }

    public boolean isOffline() {
        return requireBillingTransport().isOffline();
    }

    /**
     * Throws IllegalStateException for any other data source. isOffline, refresh, reset, clear,
     * isConnected, getStatusText and getState therefore need a workspace backed by a
     * BillingTransport.
     */
    private BillingTransport requireBillingTransport() {
        if (dataSource instanceof BillingTransport) {
            return (BillingTransport) dataSource;
        } else {
            throw new IllegalStateException();
        }
    }

    public void refresh() {
        requireBillingTransport().refresh();
    }

    public void reset() {
        requireBillingTransport().reset();
    }

    public void clear() {
        requireBillingTransport().clear();
    }

    public boolean isConnected() {
        return requireBillingTransport().isConnected();
    }

    public String getStatusText() {
        return requireBillingTransport().getStatusText();
    }

    public byte[] getState() {
        return requireBillingTransport().getState();
    }

    /**
     * The Assignment itself is run as the callback, and AssignmentSerializer is the codec that
     * stores it.
     */
    public void apply(Assignment assign) {
        run(assign, new AssignmentSerializer());
    }

    /**
     * The action is wrapped in a LookupOp so it can be passed as the callback, and the business
     * codec in a DelegatingCodec so run receives a util.io Codec. The result is whatever the data
     * source returns for that callback.
     */
    public Object execute(Action2 action,
            com.meltalor.business.serialization.Codec codec) {
        return run(new LookupOp(action), new DelegatingCodec(codec));
    }

    /**
     * execute and apply under the names that the import and save tasks call.
     */
    public Object addBatch(Action2 action, com.meltalor.business.serialization.Codec codec) {
        return execute(action, codec);
    }

    public Object post(Action2 action, com.meltalor.business.serialization.Codec codec) {
        return execute(action, codec);
    }

    public Object submit(Action2 action, com.meltalor.business.serialization.Codec codec) {
        return execute(action, codec);
    }

    public void record(Assignment assign) {
        apply(assign);
    }

    /**
     * Runs a callback that is itself the recorded change, stored by its own codec.
     */
    public Object execute(Callback callback, com.meltalor.util.io.Codec codec) {
        // Differs from the Action2 overload by its codec type: a util.io Codec is passed to run
        // unwrapped, together with the callback.
        return run(callback, codec);
    }

    /**
     * The only route to dataSource.execute in this class. A checked IOException is rethrown as a
     * RuntimeException wrapping it, so callers need not declare it but must still expect failure.
     * Other runtime exceptions pass through unchanged.
     */
    Object run(Callback callback,
            com.meltalor.util.io.Codec codec) {
        try {
            return dataSource.execute(callback, codec);
        } catch (IOException e1) {
            throw new RuntimeException(e1);
        }
    }

    public DocumentFacade getDocuments() {
        return getDocumentFacade();
    }

    /**
     * The parts of the open file under the names that the document, payment and journal editors
     * call.
     */
    public com.meltalor.business.ContactRegistry getContacts() {
        // Reads the contactRegistry field directly, whereas getParties below goes through
        // getContactRegistry().
        return getFile().contactRegistry;
    }

    public com.meltalor.business.ContactRegistry contacts() {
        return getContacts();
    }

    public com.meltalor.business.DocumentNumbering numbering() {
        // The numbering comes from the file's undoStack field. getNumbering, getNumberSequences,
        // getReferenceNumbers, getReportPeriods and getLabels read that same field.
        return getFile().undoStack;
    }

    public com.meltalor.business.DocumentNumbering getNumbering() {
        return numbering();
    }

    public RecordFacade recordFacade() {
        return getRecordFacade();
    }

    public SettingsActions settingsActions() {
        return getSettingsActions();
    }

    /**
     * Reads getTaxRules(), as do all the AccountMapping aliases further down.
     */
    public com.meltalor.business.AccountMapping accountRoles() {
        return getFile().getTaxRules();
    }

    public BusinessFile preferences() {
        return getFile();
    }

    public InvoiceFacade invoices() {
        return getInvoiceFacade();
    }

    /**
     * Returns the data store of the file held now, which may differ from the one ReportView was
     * built from if the source's data has changed.
     */
    public com.meltalor.business.Ledger ledger() {
        return getFile().getDataStore();
    }

    public ItemFacade getJobs() {
        return getItemFacade();
    }

    /**
     * The facades and the parts of the model under the names that the screens call. Parts are
     * read from the live model; changes go through the facades.
     */
    public BusinessFile getBusiness() { return getFile(); }
    public BusinessFile getStore() { return getFile(); }
    public BusinessFile getSettings() { return getFile(); }
    public BusinessFile getCompany() { return getFile(); }
    public BusinessFile getAccountBook() { return getFile(); }
    public BusinessFile getBusinessType() { return getFile(); }
    public BusinessFile getCurrentOperation() { return getFile(); }
    public Workspace getWorkspace() { return this; }
    /**
     * The only alias that returns the file's company, typed as an AccountBook. The AccountMapping
     * aliases around it all read getTaxRules().
     */
    public AccountBook getAccounts() { return getFile().getCompany(); }
    public AccountMapping getAccountSettings() { return getFile().getTaxRules(); }
    public AccountMapping accountBook() { return getFile().getTaxRules(); }
    public AccountMapping accounts() { return getFile().getTaxRules(); }
    public AccountMapping getAccountRegistry() { return getFile().getTaxRules(); }
    public AccountMapping getAccountRoles() { return getFile().getTaxRules(); }
    public AccountMapping getRoles() { return getFile().getTaxRules(); }
    public AccountMapping getChart() { return getFile().getTaxRules(); }
    public ContactRegistry getParties() { return getFile().getContactRegistry(); }
    public CompanyDetails getContactDetails() { return getFile().getCompanyDetails(); }
    public DocumentNumbering getNumberSequences() { return getFile().undoStack; }
    public DocumentNumbering getReferenceNumbers() { return getFile().undoStack; }
    public DocumentNumbering getReportPeriods() { return getFile().undoStack; }
    public DocumentNumbering getLabels() { return getFile().undoStack; }
    public StringSet getItemNames() { return itemNames; }
    public String getUser() { return companyKey; }
    public String getUserName() { return companyKey; }
    public String getFormatSettings() { return companyKey; }
    /**
     * These change sources belong to itemFacade and reportView, not to this class: getChanges asks
     * getItemStatus and getListeners asks getTimeZone.
     */
    public ChangeSource getChanges() { return itemFacade.getItemStatus(); }
    public ChangeSource getListeners() { return reportView.getTimeZone(); }
    public DocumentFacade getAccountManager() { return documentFacade; }
    public DocumentFacade getRegistry() { return documentFacade; }
    public DocumentFacade getMappingStore() { return documentFacade; }
    public DocumentFacade getFilters() { return documentFacade; }
    public MemberFacade getContactManager() { return memberFacade; }
    public MemberFacade getRefresh() { return memberFacade; }
    public ItemFacade getJobManager() { return itemFacade; }
    public BatchFacade getJournals() { return batchFacade; }
    public BatchFacade getFactory() { return batchFacade; }
    public BatchFacade transactions() { return batchFacade; }
    public ChargeFacade getInvoices() { return chargeFacade; }
    public ChargeFacade getBusinessData() { return chargeFacade; }
    public ChargeFacade getDocumentStore() { return chargeFacade; }
    public InvoiceFacade getPayments() { return invoiceFacade; }
    public ReturnActions getCharges() { return returnActions; }
    public ReturnActions getTransactionStore() { return returnActions; }
    public PeriodFacade getAccountStore() { return periodFacade; }
    public SortingFacade getReconciliationService() { return sortingFacade; }
    public SortingFacade getSelection() { return sortingFacade; }
    public SortingFacade getSorting() { return sortingFacade; }
    public SortingFacade getTransactionOrder() { return sortingFacade; }
    public StatementFacade getStatement() { return statementFacade; }
    public StatementFacade getTemplates() { return statementFacade; }
    public StatementFacade getPrintSettings() { return statementFacade; }
    public SettingsFacade getPreferences() { return settingsFacade; }
    public SettingsFacade getEvents() { return settingsFacade; }
    public SettingsFacade getRules() { return settingsFacade; }
    public SettingsFacade getActivityLog() { return settingsFacade; }
    public SettingsFacade getChangeSource() { return settingsFacade; }
    public SettingsFacade getStateListeners() { return settingsFacade; }
    public SettingsFacade getTokenStore() { return settingsFacade; }
    public RecordFacade getProfile() { return recordFacade; }
    public RecordFacade details() { return recordFacade; }
    public RecordFacade getVatSettings() { return recordFacade; }
    public RecordFacade getContext() { return recordFacade; }
    public RecordFacade getTaxSettings() { return recordFacade; }
    public RecordFacade getCompanySettings() { return recordFacade; }
    public RecordFacade getCompanyState() { return recordFacade; }
    public RecordFacade getCompanyHolder() { return recordFacade; }
    public SettingsActions getEntryDefaults() { return settingsActions; }
    public SettingsActions getSessionDefaults() { return settingsActions; }
    public SettingsActions getWorkspaceSettings() { return settingsActions; }
    public RegistryActions getReturnHistory() { return registryActions; }
    public RegistryActions vatReturns() { return registryActions; }
    public ReportView getJournal() { return reportView; }
    public ReportView getDataSet() { return reportView; }
    public ReportView getLedger() { return reportView; }
    public ReportView getLedgerService() { return reportView; }
    public ReportView getDocumentList() { return reportView; }

    /**
     * The session calls of the open-file screens: the window title, the time the held data is at,
     * and closing, which with takeSnapshot saves the data whole first.
     */
    public String getFileName() {
        return getDisplayName();
    }

    public Long getSnapshotTime() {
        return getSyncTimestamp();
    }

    /**
     * takeSnapshot and close differ only in the flag given to finish. Both let IOException from
     * the data source reach the caller.
     */
    public void takeSnapshot() throws IOException {
        dataSource.finish(true);
    }

    public void close() throws IOException {
        dataSource.finish(false);
    }
}
