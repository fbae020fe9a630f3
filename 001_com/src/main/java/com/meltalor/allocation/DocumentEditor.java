/*
 * Holds the editable state of a sales or purchase document (quote, invoice, credit note or
 * purchase order) as header text, a list of DocumentModel rows and VAT settings, and derives its
 * totals and a status message from them. The one-argument constructor only builds the pickers, the
 * VAT editor and the actions. One of initialiseNew, loadClone, loadAsInvoice, loadAsCreditNote or
 * loadForEdit must follow; each goes through initialize to fill the header before rows are built,
 * the VAT treatment is applied and refreshState runs. Most setters store their text and call
 * refreshState, which rebuilds the status through an ordered chain of checks, refreshes the
 * document and line actions and fires the header change events. The row list ends in a blank row
 * that getLineItems drops when rows become business lines, and saving or deleting runs a save task
 * from the current AllocationMode.
 */
package com.meltalor.allocation;

import app.date.SimpleDate;
import com.meltalor.business.AccountRole;
import com.meltalor.business.AccountingBasis;
import com.meltalor.business.CompanyDetails;
import com.meltalor.business.Contact2;
import com.meltalor.business.ContactType;
import com.meltalor.business.Direction;
import com.meltalor.business.Document;
import com.meltalor.business.ExchangeRate;
import com.meltalor.business.Invoice;
import com.meltalor.business.Invoice2;
import com.meltalor.business.InvoiceLine;
import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.Job;
import com.meltalor.business.Location;
import com.meltalor.business.PaymentTerms;
import com.meltalor.business.ReportPeriod;
import com.meltalor.business.Schedule;
import com.meltalor.business.TaxRate;
import com.meltalor.business.TaxRates;
import com.meltalor.business.TaxTreatment;
import com.meltalor.business.TransactionDraft;
import com.meltalor.business.AmountFilter;
import com.meltalor.business.TransferEntry;
import com.meltalor.business.VatTreatment;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.AccountType;
import com.meltalor.business.accounts.Amount;
import com.meltalor.business.history.InvoiceFacade;
import com.meltalor.business.history.RecordFacade;
import com.meltalor.business.history.SettingsActions;
import com.meltalor.business.history.Workspace;
import com.meltalor.business.settings.PreferenceKey;
import com.meltalor.settings.ClientSettings;
import com.meltalor.ui.AbstractRecordList;
import com.meltalor.ui.ActionCombo;
import com.meltalor.ui.BackgroundTask;
import com.meltalor.ui.ClassRegistry;
import com.meltalor.ui.ContactLookup;
import com.meltalor.ui.ContextOwner;
import com.meltalor.ui.CreditTermsLookup;
import com.meltalor.ui.DialogContext;
import com.meltalor.ui.Formats;
import com.meltalor.ui.IconFile;
import com.meltalor.ui.JobOrDepartmentEditor;
import com.meltalor.ui.NameSelection;
import com.meltalor.ui.ResultHandler;
import com.meltalor.ui.SelectionItem;
import com.meltalor.ui.TypedAccountList;
import com.meltalor.h.actions.BaseAction;
import com.meltalor.h.actions.OutputFormat;
import com.meltalor.util.ChangeSource;
import com.meltalor.util.IterableAdapter;
import com.meltalor.util.ListenerList;
import com.meltalor.util.StateListener;
import com.meltalor.util.io.LineBreakConstants;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.Validate;

/**
 * The factory methods and the other constructors pair the DialogContext constructor with a loader;
 * until one runs, sequence, lines and status are null.
 */
public class DocumentEditor implements ContextOwner, ListProvider {
    /**
     * Result of the last buildStatus call, read by getStatusMessage, isStatusValid and
     * getStatusSeverity; null until refreshState first runs.
     */
    StatusMessage status;
    /**
     * The mode that decides whether the document is new or edited, which types may be selected,
     * the window captions and the save task; initialize closes the previous one before replacing
     * it.
     */
    AllocationMode sequence;
    /**
     * True for a fresh document, and buildStatus then shows an entry hint in place of most errors.
     * refreshState clears it once a party is entered and a row can be saved, and only initialize
     * sets it again.
     */
    private boolean hintMode;
    /**
     * Address block for the document; applyContact fills it with the contact's name followed by
     * their address on the next line, and a change of party type clears it.
     */
    String shipTo;
    String number;
    String customerRef;
    String comment;
    String description;
    String footer;
    private String date;
    /**
     * Ordered DocumentModel rows. After any load the last row is a blank one kept by
     * ensureTrailingLine; getLineItems drops it and deleteSelectedLine refuses to remove it.
     */
    private List lines;
    /**
     * Either null or one of the rows in lines; setSelectedLine enforces this and the line actions
     * work on it.
     */
    DocumentModel selectedLine;
    DialogContext context;
    /**
     * When true, row totals and unit prices are entered with VAT included; getGrossAmount then
     * adds no VAT and toBusinessLine takes it back out.
     */
    boolean amountsIncludeVat;
    /**
     * Party of the posted transaction being edited, set by updatePaidAmountText; while it is
     * non-null, choosing another party is reported as an error because payments have been applied.
     */
    private Contact2 originalContact;
    /**
     * Party code that isDescriptionDefault compares against; set from the loaded document and by
     * applyContact.
     */
    private String customerCode;
    /**
     * Paid amount as text; getPaidTodayAmount parses it and returns null when it can't, which
     * buildStatus reports.
     */
    private String paidAmount;
    Schedule taxDetails;
    TaxTreatment cashDetails;
    private final ContactLookup customerPicker;
    private ListenerList headerChangeEvents = new ListenerList();
    final ListenerList lineChangeEvents = new ListenerList();
    private final ListenerList footerChangeEvents = new ListenerList();
    final ListenerList viewChangeEvents = new ListenerList();
    private final CreditTermsLookup termsField;
    /**
     * Static, so a row copied in one editor can be pasted into any other. Null until the first
     * copy, then six texts in the order saveLineClipboard writes and pasteLineClipboard reads.
     */
    static String[] lineClipboard = null;
    /**
     * Copied from the journal's VAT details by initialize and forced true by loadFromDocument when
     * the loaded document carries tax. When false, row tax text goes unchecked and
     * createTaxContext gives no treatment.
     */
    boolean vatRegistered;
    /**
     * Set by setEditing, which fires the header events on each change.
     */
    boolean editing = false;

    /**
     * Job picker for the document, wired to both the line and header events; getDisplayTitle
     * appends its job's name.
     */
    final JobPicker trackingModel;
    private String notes;
    /**
     * Currency and rate for printing; null means none is set, and getForeignCurrencyText then
     * returns an empty string.
     */
    ExchangeRate foreignCurrency;

    /**
     * Holds the types the current mode allows and the selected one; getDocumentType and the
     * type-dependent labels read its selection.
     */
    private TypeSelector typeSelector =
            new DocumentLoadTask(this);
    /**
     * Added to the session preferences in initialize and removed in dispose.
     */
    private final StateListener settingsListener =
            new ChangeListener(this);
    /**
     * Field initialisers run in declaration order before the constructor body, so these actions
     * receive this while context and the pickers are still unset.
     */
    private BaseAction cutLineAction =
            new SaveDocumentAction(this, "Cut Line");
    private BaseAction copyLineAction =
            new PrintDocumentAction(this, "Copy Line");
    /**
     * Both are refreshed with the line actions in refreshActions; showPaymentsAction must also be
     * enabled for confirmDelete to go ahead.
     */
    private BaseAction invoiceAction = createInvoiceAction();
    private BaseAction showPaymentsAction = createShowPaymentsAction();
    private BaseAction pasteLineAction =
            new ToolbarAction(this, "Paste Line");
    private BaseAction deleteLineAction =
            new ReceiptAction(this, "Delete Line");
    private BaseAction insertLineAction =
            new DeleteAction(this, "Insert Line");
    /**
     * Built in the constructor, not at declaration, because they need the DialogContext.
     */
    private final BaseAction deleteAction;
    private final BaseAction foreignCurrencyAction;
    /**
     * Holds the VAT treatment: loaders and applyContact push one in with applyState, and
     * buildStatus reads it back through buildState.
     */
    final VatTreatmentEditor vatCalculator;
    /**
     * When true, each row has its own VAT amount text, which findLineError requires and checks;
     * initialize resets it and loadLines sets it from the document.
     */
    boolean vatAmountPerLine;
    private BaseAction copyToInvoiceAction =
            new NewPaymentAction(this, "Copy To Invoice...");
    private BaseAction copyToCreditNoteAction =
            new ApplyCreditAction(this, "Copy To Credit Note...");
    private BaseAction newPaymentAction =
            new AddPaymentAction(this, "New Payment...");

    /**
     * Static, so one instance of each map is shared by every editor.
     */
    public static final Map bodyColors = new StatusColours();
    public static final Map headerColors = new InvoiceColorMap();
    public static final Map notePrompts = new NotePromptMap();

    public static final Map defaultTextPrompts =
            new InvoiceDefaultTextMap();
    public static final Map defaultTextCheckBoxLabels =
            new DefaultTextMap();

    /**
     * Needs at least two rows: a first row to copy from and the trailing blank one. The trailing
     * row gets the text "Discount", the first row's account and tax text, quantity 1 and pos as
     * its price, and a new blank row is then appended.
     */
    public void addDiscountLine(Amount pos) {
        Validate.isTrue(getLastLineIndex() > 0);
        DocumentModel firstItem = (DocumentModel) getLines().get(0);
        // Makes sure the row written below is blank, adding one when the last row already holds
        // data.
        ensureTrailingLine();
        DocumentModel last = (DocumentModel) this.lines.get(getLastLineIndex());
        last.setAmountText("Discount");
        last.getAccountField().getPicker().setValue(
                firstItem.getAccountField().getPicker().getText());
        last.getVatRateField().getTaxField().setValue(
                firstItem.getVatRateField().getTaxField().getText());
        last.setSubject("1");
        last.setAmountFromText(Formats.formatAmountCurrent(pos, true));
        // The discount row is no longer blank, so this appends a new trailing row.
        ensureTrailingLine();
        refreshState();
    }

    /**
     * Lower-cased label of the selected type, as used in messages.
     */
    final String getTypeNameLower() {

        return ((DocumentType) getTypeSelector().getSelectedItem()).
                label.toLowerCase();
    }

    /**
     * Builds the components, then fills in a new document of the given type.
     */
    private DocumentEditor(DialogContext dialog, DocumentType item) {

        this(dialog);
        initialiseNew(item);
    }

    private BaseAction createShowPaymentsAction() {

        return new PaymentInfoAction(this, "Show Payments");
    }

    protected boolean isQuoteOrPurchaseOrder() {

        return ((getDocumentType() == DocumentType.QUOTE) || (getDocumentType() == DocumentType.PURCHASE_ORDER));
    }

    /**
     * Prepares an empty document of the given type: the next number for that type, a new-mode
     * sequence, the type's default footer text, the settings' job and the date from getLocale. It
     * then adds one priced row with quantity 1, the default income account and the default tax
     * label, plus the trailing blank row. switchDocumentType also calls this, so changing type
     * that way discards every row.
     */
    private void initialiseNew(DocumentType documentType) {

        String number = this.context.session.numbering().nextNumber(toRecordType(documentType));

        AllocationMode sequence = AllocationMode.newMode(this.context.session);
        String footer = getDefaultNumber(this.context, documentType);

        SettingsActions actions = this.context.session.settingsActions();
        Job job = actions.getSettings();

        // Positional: hint mode on, empty address, the new number, empty reference and comment,
        // prices ex VAT, empty description and party, no terms, the type, the default footer and
        // job, empty notes, and no tax details, currency or cash details.
        initialize(true,
                sequence,
                "",
                number,
                "",
                "",
                false,
                "",
                actions.getLocale(),
                "",
                "",
                documentType,
                footer,
                job,
                "",
                null,
                null,
                null);

        // Replaces the earlier row list; views taken from getLines before this keep showing the
        // old rows.
        this.lines = new ArrayList();
        DocumentModel line = new DocumentModel(this);
        line.quantity = "1";
        line.accountField.getPicker().setText(getDefaultIncomeAccount());
        line.vatRateField.getTaxField().setText(getDefaultTaxLabel());
        this.lines.add(line);

        addBlankLine();

        // Applied after initialize because initialize sets vatRegistered, which createTaxContext
        // reads.
        this.vatCalculator.applyState(createTaxContext());
        selectFirstLine();
        refreshState();
        // Footer listeners are told last, once the header, rows and status are in place.
        this.footerChangeEvents.fire();
    }

    /**
     * Default footer text for a new document: the journal's getBankDetails for quotes, getWebsite
     * for sales invoices and empty text for any other type.
     */
    String getDefaultNumber(DialogContext context, DocumentType type) {

        CompanyDetails details = context.session.recordFacade().getJournal();

        switch (type) {

            case QUOTE:
                return details.getBankDetails();
            case SALES_INVOICE:
                return details.getWebsite();
        }

        return "";
    }

    private void selectFirstLine() {

        this.selectedLine = ((DocumentModel) this.lines.get(0));
    }

    /**
     * Empty for purchase types; otherwise the name of the account mapped to
     * DEFAULT_INCOME_FOR_INVOICES, which applyTypeChange also puts on rows when the party type
     * changes.
     */
    private String getDefaultIncomeAccount() {

        if (getDocumentType().purchase) {
            return "";
        }

        return ((Account2) this.context.session.accountRoles().asMap().
                get(AccountRole.DEFAULT_INCOME_FOR_INVOICES)).getName();
    }

    /**
     * No treatment when the company isn't VAT registered; otherwise a purchase or sale treatment
     * at the posting rate, chosen by the selected type.
     */
    final VatTreatment createTaxContext() {

        if (!this.vatRegistered) {
            return VatTreatment.none();
        }

        if (((DocumentType) getTypeSelector().getSelectedItem()).purchase) {
            return VatTreatment.purchase(getDefaultTaxRate());
        }

        return VatTreatment.sale(getDefaultTaxRate());
    }

    private TaxRate getDefaultTaxRate() {

        return this.context.session.recordFacade().getPostingDetails();
    }

    /**
     * Zero-rate text when the journal has no VAT details, else the standard rate, formatted for
     * the first row of a new document.
     */
    private String getDefaultTaxLabel() {

        if (!this.context.session.recordFacade().getJournal().hasVatDetails()) {
            return Formats.formatRate(TaxRate.zero());
        }

        return Formats.formatRate(TaxRates.getStandardRate());
    }

    /**
     * Arguments are positional and the names don't match what they carry. The SimpleDate is the
     * document date, the Invoice2 is the source document, the VatTreatment is the treatment to
     * apply, the DocumentType is the type to select and the ExchangeRate is the foreign currency.
     */
    private void loadFromDocument(AllocationMode sequence, String description, String paymentTerms, String subject, SimpleDate amount, Invoice2 date, VatTreatment taxRate, DocumentType foreignCurrency, ExchangeRate newType) {

        // The source's payment terms label, or empty text when it has none; initialize puts it
        // into the terms field.
        String number = getPartyName(date.getPaymentTerms());

        initialize(false,
                sequence,
                description,
                paymentTerms,
                subject,
                date.getReference3(),
                date.isVatInclusive(),
                date.getReference(),
                amount,
                date.getParty().getCode(),
                number,
                foreignCurrency,
                date.getFreeText(),
                date.getJob(),
                date.getCustomerRef(),
                date.getSchedule(),
                newType,
                date.copyState().taxTreatment);

        // Keeps the VAT fields active for a document that carries tax or a treatment, even when
        // the company's details now say it isn't registered.
        if (hasTaxOverrides(date)) {
            this.vatRegistered = true;
        }

        // Rows are built after initialize because initialize resets vatAmountPerLine and loadLines
        // then sets it from the document.
        loadLines(date);

        // The treatment passed in replaces any set earlier: the document's own when editing, a
        // re-rated one when cloning.
        this.vatCalculator.applyState(taxRate);

        selectFirstLine();

        refreshState();

        this.footerChangeEvents.fire();
    }

    /**
     * Any CopyMode other than the three handled throws.
     */
    public DocumentEditor(DialogContext context, Invoice2 invoice, CopyMode copyMode) {

        this(context);

        switch (copyMode) {

            case CLONE:
                loadClone(invoice);
                break;
            case CLONE_TO_INVOICE:
                loadAsInvoice(invoice);
                break;
            case EDIT:
                loadForEdit(invoice);
                break;
            default:
                throw new RuntimeException();
        }
    }

    /**
     * Clones the document, then switches the type to the matching invoice; for purchases the
     * copied reference is cleared.
     */
    private void loadAsInvoice(Invoice2 invoice) {

        loadClone(invoice);

        if (invoice.isPurchase()) {
            getTypeSelector().selectItem(DocumentType.PURCHASE_INVOICE);
            setCustomerRef("");
        } else {
            getTypeSelector().selectItem(DocumentType.SALES_INVOICE);
        }
    }

    /**
     * Clones, switches to the matching credit note and writes a comment with the original's number
     * and date, which meets the sales credit note comment check in buildStatus.
     */
    private void loadAsCreditNote(Invoice2 invoice) {

        loadClone(invoice);
        getTypeSelector().selectItem(invoice.isPurchase() ? DocumentType.PURCHASE_CREDIT_NOTE : DocumentType.SALES_CREDIT_NOTE);
        setComment("Credit for invoice " + invoice.getNumberPrefix() + " ("
                + Formats.formatDate(invoice.getDate()) + ")");
    }

    /**
     * Registers the editor's dialog classes before anything looks them up, since
     * createVatCalculator needs VatTreatmentModel registered. The header fields, rows and sequence
     * stay unset until a loader runs.
     */
    public DocumentEditor(DialogContext dialog) {

        dialog.register(AccountDialogModel.class,
                ContactEditor.class,
                CreditTermsEditor.class,
                VatTreatmentModel.class,
                JobPickerPresenter.class,
                JobOrDepartmentEditor.class);
        this.context = dialog;

        // Starts with no treatment; the loaders apply the real one.
        this.vatCalculator = createVatCalculator(dialog, VatTreatment.none());

        // Job changes reach both line and header listeners through these two event lists.
        this.trackingModel = new JobPicker(dialog, null, this.lineChangeEvents, this.headerChangeEvents);
        this.customerPicker = createCustomerPicker(dialog);
        this.termsField = createTermsField(dialog);

        this.deleteAction = createDeleteAction(dialog);
        this.foreignCurrencyAction = createForeignCurrencyAction(dialog);
    }

    private BaseAction createForeignCurrencyAction(DialogContext context) {

        return new EmailAction(this, "Foreign Currency...", context);
    }

    private BaseAction createDeleteAction(DialogContext context) {

        // The delete action is handed viewChangeEvents, which newAmountFormat returns.
        return new TaxAction(this, "Delete", newAmountFormat(), context, context.session);
    }

    /**
     * Editing keeps the document's own number, date and treatment and uses an edit-mode sequence
     * bound to the document, which updatePaidAmountText then reads for the applied amount.
     */
    private void loadForEdit(Invoice2 paidToday) {

        DocumentType paymentId = DocumentType.fromDocument(paidToday);
        loadFromDocument(AllocationMode.editMode(this.context.session, paidToday),
                paidToday.getFooter(),
                paidToday.getNumberPrefix(),
                paidToday.getDescription2(),
                paidToday.getDate(), paidToday,
                paidToday.getForeignCurrency(),
                paymentId,
                paidToday.getOverrideRate());
    }

    /**
     * Copies the content but gives the copy a new-mode sequence, the next number for the source's
     * type, the date from getLocale and the source's treatment re-rated at the current posting
     * rate.
     */
    private void loadClone(Invoice2 invoice) {

        AllocationMode sequence = AllocationMode.newMode(this.context.session);
        DocumentType type = DocumentType.fromDocument(invoice);

        String number = this.context.session.numbering().nextNumber(toRecordType(type));

        TaxRate taxRate = this.context.session.recordFacade().getPostingDetails();
        // applyRate gets true here, where getTaxContextFor passes false.
        VatTreatment taxContext = invoice.getForeignCurrency().applyRate(taxRate, true);
        SimpleDate date = this.context.session.settingsActions().getLocale();

        loadFromDocument(sequence,
                invoice.getFooter(),
                number,
                invoice.getDescription2(),
                date,
                invoice,
                taxContext,
                type,
                invoice.getOverrideRate());
    }

    /**
     * Reads the journal's VAT rate and registration basis and hands them, with the starting
     * treatment, to the line-items model that serves as the VAT editor.
     */
    private VatTreatmentEditor createVatCalculator(DialogContext dialog, VatTreatment context) {

        ClassRegistry registry = dialog.dispatcher.lookup(VatTreatmentModel.class);
        CompanyDetails recordFacade = dialog.session.recordFacade().getJournal();

        TaxRate taxrate = recordFacade.getVatRate();

        AccountingBasis acct = recordFacade.getVatRegistration();

        return new LineItemsModel(this,
                dialog.navigator,
                registry,
                context,
                taxrate,
                acct);
    }

    private String getPartyName(PaymentTerms terms) {

        if (terms == null) {
            return "";
        }

        return terms.getLabel();
    }

    /**
     * Sets every header field from positional arguments whose names don't match where they go.
     * footer is stored as shipTo, creditTerms as the number, reference as the comment,
     * number as the description, description as the footer, paidToday as the party code and text,
     * and number2 as the terms text. Everything except number2, set, taxDetails, foreignCurrency
     * and cashDetails must be non-null, and selection must be one of the mode's allowed types.
     */
    private void initialize(boolean hintMode, AllocationMode context, String footer,
                            String creditTerms, String customerRef, String reference,
                            boolean amountsIncludeVat, String number, SimpleDate date,
                            String paidToday, String number2, DocumentType selection,
                            String description, Job set, String notes,
                            Schedule taxDetails, ExchangeRate foreignCurrency,
                            TaxTreatment cashDetails) {

        Validate.notNull(context);
        Validate.notNull(footer);
        Validate.notNull(creditTerms);
        Validate.notNull(customerRef);
        Validate.notNull(reference);
        Validate.notNull(number);
        Validate.notNull(date);
        Validate.notNull(paidToday);
        Validate.notNull(selection);
        Validate.notNull(description);
        Validate.notNull(notes);
        Validate.isTrue(context.allowedTypes().contains(selection));

        // A re-initialised editor closes its old sequence before taking the new one.
        if (this.sequence != null) {
            this.sequence.onClose();
        }

        this.sequence = context;
        this.hintMode = hintMode;

        this.shipTo = footer;
        this.number = creditTerms;
        this.customerRef = customerRef;
        this.comment = reference;

        this.amountsIncludeVat = amountsIncludeVat;
        this.footer = description;
        // Per-line VAT amounts start off; loadLines turns them on for a document that has a line
        // needing them.
        this.vatAmountPerLine = false;
        this.trackingModel.setJob(set);

        this.notes = notes;
        this.taxDetails = taxDetails;
        this.foreignCurrency = foreignCurrency;
        this.cashDetails = cashDetails;

        // Recomputed on every initialize; loadFromDocument may force it true afterwards.
        this.vatRegistered = this.context.session.recordFacade().getJournal().
                hasVatDetails();
        this.description = number;
        this.date = Formats.formatDate(date);

        // Paired with removeListener in dispose.
        this.context.session.preferences().addListener(this.settingsListener);

        // Starts at a formatted zero; updatePaidAmountText replaces it when the sequence has a
        // document.
        this.paidAmount = Formats.formatAmount(Amount.ZERO, true);

        this.originalContact = null;

        // Purchase types pick from suppliers, the others from customers.
        ContactType accountType =
                selection.purchase ? ContactType.SUPPLIER : ContactType.CUSTOMER;

        this.customerCode = paidToday;
        getCustomerField().setAccountType(accountType);
        getCustomerField().setText(paidToday);

        getTerms().setText(number2);

        // The items go in before the selection, which the Validate call above has checked is one
        // of them.
        this.typeSelector.setItems(context.allowedTypes());

        this.typeSelector.assignItem(selection);

        // Runs last because it needs the new sequence, and the selected type for formatting.
        updatePaidAmountText();
    }

    /**
     * Only an edited document has one. For an InvoiceTransaction the amount comes from the
     * invoices facade, and a posted one also records its party in originalContact; any other
     * document leaves the amount at zero.
     */
    final void updatePaidAmountText() {

        Invoice2 context = this.sequence.getDocument();

        // A new document keeps the zero that initialize set.
        if (context == null) {
            return;
        }

        Amount amount = Amount.ZERO;
        this.originalContact = null;

        if ((context instanceof InvoiceTransaction)) {

            InvoiceTransaction invoice = (InvoiceTransaction) context;
            InvoiceFacade facade = this.context.session.invoices();

            amount = facade.getEntryKind(invoice);

            if (facade.isPosted(invoice)) {
                this.originalContact = invoice.getParty();
            }

        }

        // Formatted with the type's precision flag.
        this.paidAmount = Formats.formatAmount(amount, usesPrecision());
    }

    /**
     * The terms field wraps a name selection and is handed lineChangeEvents, as the customer
     * picker below is.
     */
    private CreditTermsLookup createTermsField(DialogContext context) {

        NameSelection allocationListEditor = createContactField(context.session,
                "");
        return new CreditTermsLookup(allocationListEditor, this.lineChangeEvents,
                context);
    }

    private ContactLookup createCustomerPicker(DialogContext context) {

        ReferenceAction customerField =
                new ReferenceAction(this, context.session, "",
                        ContactType.CUSTOMER);
        return new ContactLookup(customerField, this.lineChangeEvents, context);
    }

    private NameSelection createContactField(Workspace invoice,
                                           String description) {

        return new ReferenceDateAction(this, invoice, description);
    }

    public ContactLookup getCustomerPicker() {

        return this.customerPicker;
    }

    public BaseAction getDeleteAction() {

        return this.deleteAction;
    }

    public static DocumentEditor cloneDocument(DialogContext context,
                                               Invoice2 invoice) {

        return new DocumentEditor(context, invoice, CopyMode.CLONE);
    }

    /**
     * Maps each document type to the record type whose nextNumber the loaders use; any other value
     * throws.
     */
    static ReportPeriod toRecordType(DocumentType item) {

        switch (item) {
            case QUOTE:
                return ReportPeriod.QUOTE;
            case SALES_CREDIT_NOTE:
                return ReportPeriod.SALES_CREDIT_NOTE;
            case SALES_INVOICE:
                return ReportPeriod.SALES_INVOICE;
            case PURCHASE_CREDIT_NOTE:
                return ReportPeriod.PURCHASE_CREDIT_NOTE;
            case PURCHASE_INVOICE:
                return ReportPeriod.PURCHASE_INVOICE;
            case PURCHASE_ORDER:
                return ReportPeriod.PURCHASE_ORDER;
        }

        throw new RuntimeException("Unexpected type");
    }

    /**
     * True when the invoice has a non-zero tax total or a treatment other than none;
     * loadFromDocument then forces VAT on.
     */
    private static boolean hasTaxOverrides(Invoice2 invoice) {

        return (!invoice.getTaxTotal().isZero()) ||
                (!invoice.getForeignCurrency().equals(VatTreatment.none()));
    }

    public static DocumentEditor newDocument(DialogContext context,
                                             DocumentType documentType) {

        return new DocumentEditor(context, documentType);
    }

    public static DocumentEditor editDocument(DialogContext context,
                                              Invoice2 invoice) {

        return new DocumentEditor(context, invoice, CopyMode.EDIT);
    }

    /**
     * Turns each stored line into a row; description-only lines keep only their text. For a
     * VAT-inclusive document the stored net figures are raised to gross: a net amount 30 with
     * price 10, quantity 3 and tax 6 gives total 30 + 6 = 36 and price (10 × 3 + 6) / 3 = 12.
     */
    void loadLines(Invoice2 invoice) {

        this.lines = new ArrayList();
        // Per-line VAT texts are shown only when the document has a line that needs them.
        this.vatAmountPerLine = invoice.hasDiscountedLine();
        // Passed as the format flag to the amount formatting below.
        boolean deliveryText = DocumentType.fromDocument(invoice).isInvoiceLike();

        for (InvoiceLine line : (List<InvoiceLine>) invoice.getLines()) {

            DocumentModel documentLine = new DocumentModel(this);
            this.lines.add(documentLine);
            documentLine.getItemSelector().setText(line.getDescription());

            if (!line.isDescriptionOnly()) {

                Amount amount = line.getAmount();
                Amount pos = line.getPricePerUnit();
                Amount deliveryAmount = line.getTaxAmount();
                BigDecimal subjectAmount = line.getQuantity();

                if (invoice.isVatInclusive()) {
                    amount = amount.add(deliveryAmount);
                    pos = calculateLineAmount(deliveryAmount, pos, subjectAmount,
                            4);
                }

                documentLine.lineTotal = Formats.formatAmount(amount, deliveryText);
                documentLine.unitPrice = Formats.formatAmountCurrent(pos, deliveryText);

                if (this.vatAmountPerLine) {
                    documentLine.deliveryText =
                            Formats.formatAmount(deliveryAmount, deliveryText);
                }

                documentLine.vatRateField.getTaxField().setText(Formats.formatRate(
                        line.getTaxRate()));

                Account2 account = line.getAccount();
                documentLine.accountField.getPicker().setText(account.getName());
                documentLine.quantity = Formats.formatPlain(subjectAmount);
            }
        }

        // Adds the trailing blank row after the loaded lines.
        ensureTrailingLine();
    }

    /**
     * Appends a blank row when the list is empty or its last row has been touched, and otherwise
     * leaves the list as it is.
     */
    final void ensureTrailingLine() {

        if (this.lines.isEmpty() || lastLineFilled()) {
            addBlankLine();
        }
    }

    private boolean lastLineFilled() {

        return !((DocumentModel) this.lines.get(this.lines.size() -
                1)).isUntouched();
    }

    /**
     * Appends every time, unlike ensureTrailingLine.
     */
    public void addBlankLine() {

        this.lines.add(new DocumentModel(this));
    }

    /**
     * Apart from initialize, this is the only place hint mode changes: it goes off once a party
     * and a saveable row exist. The status is then rebuilt, the actions refreshed and header
     * listeners told.
     */
    final void refreshState() {

        if ((!getCustomerField().getText().equals("")) && (anyLineFlagged())) {
            this.hintMode = false;
        }

        this.status = buildStatus();

        refreshActions();

        this.headerChangeEvents.fire();
    }

    /**
     * Called from refreshState and from the selection and clipboard methods.
     */
    private void refreshActions() {

        this.cutLineAction.refreshThenStart();
        this.copyLineAction.refreshThenStart();
        this.deleteLineAction.refreshThenStart();
        this.pasteLineAction.refreshThenStart();
        this.invoiceAction.refreshThenStart();
        this.showPaymentsAction.refreshThenStart();
        this.copyToInvoiceAction.refreshThenStart();
        this.copyToCreditNoteAction.refreshThenStart();
        this.newPaymentAction.refreshThenStart();
    }

    /**
     * True when any row is saveable; used only to leave hint mode.
     */
    private boolean anyLineFlagged() {

        for (DocumentModel line : (List<DocumentModel>) this.lines) {

            if (line.isSaveable()) {
                return true;
            }
        }

        return false;
    }

    /**
     * The first failing check decides the message, so the order matters. An unknown party and
     * invalid terms show even in hint mode, and hint mode hides every later check. CIS checks run
     * only for non-credit types. A credit note totalling zero, for example, fails with "Total must
     * be positive".
     */
    private StatusMessage buildStatus() {

        // Party text that doesn't resolve to an account.
        if ((!getCustomerField().getText().equals("")) &&
                (getCustomerField().getSelectedAccount() == null)) {
            return new StatusMessage("\"" + getCustomerField().getText()
                    + "\" is an unknown " + getTypeTitle().toLowerCase() +
                    ". Click 'New " + getTypeTitle() + "' in the drop list.",
                    ActionCombo.ERROR);
        }

        if (!isTermsValid()) {
            return new StatusMessage("Invalid Terms: '" + getTerms().getText()
                            + "'",
                    ActionCombo.ERROR);
        }

        // From here on a fresh document shows guidance rather than errors for fields not yet
        // filled.
        if (this.hintMode) {
            return new StatusMessage(getEntryHint(), ActionCombo.NORMAL, false);
        }

        if (getCustomerField().getText().equals("")) {
            return new StatusMessage(getTypeTitle() + " must be entered",
                    ActionCombo.ERROR);
        }

        if (hasLineError()) {
            return new StatusMessage(findLineError(), ActionCombo.ERROR);
        }

        if (!isDateValid()) {
            return new StatusMessage("Invalid Date: '" + this.date + "'",
                    ActionCombo.ERROR);
        }

        // Cash details with a cash date aren't accepted on this document.
        if ((this.cashDetails != null) && (this.cashDetails.cashDate != null)) {
            return new StatusMessage(
                    "Invoice Income Tax Details cannot include a Cash Date.",
                    ActionCombo.ERROR);
        }

        if (this.number.equals("")) {
            // The label without its & marker, so "&Invoice No" becomes "Invoice No".
            return new StatusMessage(stripAccelerator(getNumberLabel()) + " must be entered",
                    ActionCombo.ERROR);
        }

        if (this.paidAmount.equals("")) {
            return new StatusMessage(stripAccelerator(getPaidLabel()) + " amount must be entered",
                    ActionCombo.ERROR);
        }

        if (getPaidTodayAmount() == null) {
            return new StatusMessage(
                    "Invalid Paid Today amount: '" + this.paidAmount + "'",
                    ActionCombo.ERROR);
        }

        // Checked only while Paid Today can be edited, which is for a new document.
        if ((isPaidTodayNegative()) && (isPaidTodayEnabled())) {
            return new StatusMessage("Paid Today amount cannot be negative",
                    ActionCombo.ERROR);
        }

        // A posted transaction whose party has been changed; getTypeDescriptionPhrase supplies the
        // noun phrase.
        if (hasAppliedPaymentsChanged()) {
            return new StatusMessage("Cannot change the " +
                    getTypeTitle().toLowerCase() + " of " +
                    getTypeDescriptionPhrase() +
                    " that has applied payments", ActionCombo.ERROR);
        }

        if (isVatNotAllowed()) {
            return new StatusMessage(
                    "The selected VAT Treatment doesn't allow VAT to be charged. Either click More Options and change the VAT Treatment, or set all VAT rates to zero.",
                    ActionCombo.ERROR);
        }

        // By this point an empty or unknown party has already returned, so isEcVatWarningNeeded
        // can use the selected account.
        if (isEcVatWarningNeeded()) {
            return new StatusMessage(
                    "Under EC VAT rules, you must record your customer's VAT number or charge VAT. Alternatively, change the VAT Treatment details.",
                    ActionCombo.WARNING);
        }

        if (getDocumentType().credit) {
            if (isTotalNonPositive()) {
                return new StatusMessage("Total must be positive",
                        ActionCombo.ERROR);
            }
        } else {
            if (isTotalNegative()) {
                return new StatusMessage("Total cannot be negative",
                        ActionCombo.ERROR);
            }

            if (hasCisLinePositive()) {
                return new StatusMessage(
                        "CIS deduction line should have negative amount. See help contents for details on recording a CIS deduction.",
                        ActionCombo.WARNING);
            }

            if (hasCisLineWithVat()) {
                return new StatusMessage(
                        "CIS deduction line should have zero VAT rate. See help contents for details on recording a CIS deduction.",
                        ActionCombo.WARNING);
            }

            // findFirstFlaggedLine is zero-based, so one is added for the message.
            if (hasFlaggedLine()) {
                return new StatusMessage(
                        "Line "
                                + (findFirstFlaggedLine() + 1)
                                + " will not be treated as a CIS deduction unless the description starts with 'CIS Deduction'.",
                        ActionCombo.WARNING);
            }

            if (cisLineWithoutPercent()) {
                return new StatusMessage(
                        "No percentage specified for CIS deduction.",
                        ActionCombo.WARNING);
            }

            if (isCisLabourExceeding()) {
                return new StatusMessage("CIS deduction implies labour costs of "
                        + Formats.formatAmount(getCisLabourTotal(),
                        usesPrecision())
                        + " but total of all other lines is only "
                        + Formats.formatAmount(getNetTotal(),
                        usesPrecision())
                        + " (ex VAT).", ActionCombo.WARNING);
            }
        }

        if (isCreditNoteMissingComment()) {
            return new StatusMessage(
                    "The comment field of a credit note should include the original invoice number and date",
                    ActionCombo.WARNING);
        }

        return new StatusMessage("Edit "
                + getDocumentType().label.toLowerCase() + " details below",
                ActionCombo.NORMAL);
    }

    /**
     * Only sales credit notes are checked; an empty comment gives a warning.
     */
    private boolean isCreditNoteMissingComment() {

        return (getDocumentType() == DocumentType.SALES_CREDIT_NOTE)
                && (this.comment.length() == 0);
    }

    /**
     * Customer entry needs only a party and a price; supplier entry also asks for an account.
     */
    private String getEntryHint() {

        return getCustomerField().getContactType() == ContactType.CUSTOMER ? "Enter a customer and unit price"
                : "Enter a supplier, account and unit price";
    }

    /**
     * Applies only when the treatment reports needsCustomerAccounting; then any row with a
     * non-zero selected rate or a non-zero VAT amount is an error, and a null rate is let through.
     */
    private boolean isVatNotAllowed() {

        if (!this.vatCalculator.buildState().needsCustomerAccounting()) {
            return false;
        }

        for (DocumentModel line : (List<DocumentModel>) this.lines) {

            TaxRate rate = line.getTaxPicker().getSelectedRate();

            if ((rate != null) && (!rate.isZero()))
                return true;
            if (!line.getDeliveryAmount().isZero()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gross total less VAT and less the CIS rows' amounts, which is the net of all other rows.
     */
    private Amount getNetTotal() {

        return getGrossAmount().subtract(getTaxAmount()).subtract(
                getCisLinesTotal());
    }

    private Amount getCisLinesTotal() {

        Amount total = Amount.ZERO;

        for (DocumentModel line : (List<DocumentModel>) this.lines) {
            if (line.isCisLine()) {
                total = total.add(line.getAmountValueOrZero());
            }
        }

        return total;
    }

    /**
     * Sum of the CIS rows' getTaxAmountValue, negated; buildStatus reports it as the implied
     * labour cost.
     */
    private Amount getCisLabourTotal() {

        Amount total = Amount.ZERO;

        for (DocumentModel line : (List<DocumentModel>) this.lines) {
            if (line.isCisLine()) {
                total = total.add(line.getTaxAmountValue());
            }
        }

        return total.negate();
    }

    /**
     * Warns when that labour figure exceeds the other rows' net total plus InvoiceLine.CIS_RATE.
     */
    private boolean isCisLabourExceeding() {

        return getCisLabourTotal().getValue().compareTo(
                getNetTotal().getValue().add(InvoiceLine.CIS_RATE)) > 0;
    }

    /**
     * A CIS row with no rate gets a warning.
     */
    private boolean cisLineWithoutPercent() {

        for (DocumentModel line : (List<DocumentModel>) this.lines) {

            if ((line.isCisLine()) && (line.getTaxRate() == null)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Zero-based index of the first row whose isTaxApplicable is true, or -1 when there is none.
     */
    private int findFirstFlaggedLine() {

        for (int i = 0; i < this.lines.size(); i++) {
            if (((DocumentModel) this.lines.get(i)).isTaxApplicable()) {
                return i;
            }
        }

        return -1;
    }

    private boolean hasFlaggedLine() {

        return findFirstFlaggedLine() != -1;
    }

    /**
     * CIS rows whose rule rate isn't zero give the zero-rate warning.
     */
    private boolean hasCisLineWithVat() {

        for (DocumentModel line : (List<DocumentModel>) getLines()) {

            if ((line.isCisLine()) && (!line.getDefaultRule().isZero())) {
                return true;
            }
        }

        return false;
    }

    /**
     * CIS rows for which hasTax is true give the negative-amount warning.
     */
    private boolean hasCisLinePositive() {

        for (DocumentModel line : (List<DocumentModel>) getLines()) {

            if ((line.isCisLine()) && (line.hasTax())) {
                return true;
            }
        }

        return false;
    }

    private String stripAccelerator(String text) {

        return text.replace("&", "");
    }

    /**
     * Never true for zero. For types where usesPrecision is true a non-negative amount counts, for
     * the others a negative one. An unparseable amount has already returned in buildStatus before
     * this runs.
     */
    private boolean isPaidTodayNegative() {

        Amount amount = getPaidTodayAmount();

        if (amount.isZero()) {
            return false;
        }

        return amount.isNegative() ^ usesPrecision();
    }

    /**
     * Noun phrase for the applied-payments message; quotes and purchase orders throw.
     */
    private String getTypeDescriptionPhrase() {

        switch (getDocumentType()) {

            case PURCHASE_CREDIT_NOTE:
                return "a purchase credit note";
            case PURCHASE_INVOICE:
                return "a purchase invoice";
            case SALES_CREDIT_NOTE:
                return "a credit note";
            case SALES_INVOICE:
                return "an invoice";
        }

        throw new RuntimeException("Unexpected type");
    }

    /**
     * The party type's label, used in the party messages.
     */
    private String getTypeTitle() {

        return getCustomerField().getContactType().label;
    }

    /**
     * Sales only: warns when the treatment is an EU reverse-charge sale and the selected account
     * has no VAT number.
     */
    private boolean isEcVatWarningNeeded() {

        if (getDocumentType().purchase) {
            return false;
        }

        VatTreatment vatCalculator = getVatCalculator().buildState();

        return (vatCalculator.location == Location.EU)
                && (vatCalculator.isReverseChargeSale())
                && (getCustomerField().getSelectedAccount().hasNoVatNumber());
    }

    /**
     * Empty terms are valid; any other text must resolve to an allocation.
     */
    private boolean isTermsValid() {

        return (getTerms().getText().equals(""))
                || (getTerms().getSelectedAllocation() != null);
    }

    /**
     * Null when paidAmount doesn't parse with the type's precision flag.
     */
    final Amount getPaidTodayAmount() {

        return Formats.parseMoneySafe(this.paidAmount, usesPrecision());
    }

    /**
     * The type's isInvoiceLike flag, used for amount formatting, parsing and the sign checks.
     */
    final boolean usesPrecision() {

        return getDocumentType().isInvoiceLike();
    }

    /**
     * Compares identities: the selected account must be the very object recorded as the party on
     * load.
     */
    private boolean hasAppliedPaymentsChanged() {

        return (this.originalContact != null)
                && (getCustomerField().getSelectedAccount() != this.originalContact);
    }

    /**
     * Valid when Formats.parseDate accepts the date text.
     */
    private boolean isDateValid() {

        try {
            Formats.parseDate(this.date);
            return true;
        } catch (ParseException ex) {
        }
        return false;
    }

    private boolean isTotalNonPositive() {

        return isAmountWrongSign(getGrossAmount());
    }

    /**
     * Zero is always wrong. For types where usesPrecision is true a non-negative total is wrong,
     * otherwise a negative one.
     */
    private boolean isAmountWrongSign(Amount total) {

        if (total.isZero()) {
            return true;
        }

        if (usesPrecision()) {
            return !total.isNegative();
        }

        return total.isNegative();
    }

    /**
     * Like isAmountWrongSign but lets zero through, so a non-credit document may total zero.
     */
    private boolean isTotalNegative() {

        Amount total = getGrossAmount();

        if (total.isZero()) {
            return false;
        }

        return isAmountWrongSign(total);
    }

    private boolean hasLineError() {

        return findLineError() != null;
    }

    private String findLineError() {

        int line = 1;
        for (DocumentModel model : (List<DocumentModel>) this.lines) {

            if (!model.isBlank()) {

                if (model.accountField.getPicker().getText().equals("")) {
                    return "Account must be entered on line " + line;
                }

                if (!hasAccount(model.accountField.getPicker())) {
                    return "Invalid account on line " + line + ": '"
                            + model.accountField.getPicker().getText() + "'";
                }

                if (this.vatRegistered) {

                    String text = model.vatRateField.getTaxField().getText();

                    if (text.equals("")) {
                        return "Tax must be entered on line " + line;
                    }

                    if (!isValidTax(text)) {
                        return "Invalid tax on line " + line + ": '" + text
                                + "'";
                    }
                }

                if (model.unitPrice.equals("")) {
                    return "Price must be entered on line " + line;
                }

                if (!isValidPrice(model.unitPrice)) {
                    return "Invalid price on line " + line + ": '"
                            + model.unitPrice + "'";
                }

                if (model.lineTotal.equals("")) {
                    return "Amount must be entered on line " + line;
                }

                if (!isValidAmount(model.lineTotal)) {
                    return "Invalid amount on line " + line + ": '"
                            + model.lineTotal + "'";
                }

                if ((this.vatAmountPerLine)
                        && (model.getDeliveryText().equals(""))) {
                    return "VAT Amount must be entered on line " + line;
                }

                if ((this.vatAmountPerLine)
                        && (!isValidAmount(model.getDeliveryText()))) {
                    return "Invalid VAT Amount on line " + line + ": '"
                            + model.getDeliveryText() + "'";
                }

                if (model.quantity.equals("")) {
                    return "Quantity must be entered on line " + line;
                }

                // getAmountValue must be above zero; this message has no line number.
                if (!isPositive(model.getAmountValue()))
                    return "Quantity must be a positive integer";
            }
            line++;
        }
        return null;
    }

    /**
     * Null and zero are not positive.
     */
    boolean isPositive(BigDecimal value) {

        return (value != null) && (value.compareTo(BigDecimal.ZERO) > 0);
    }

    private boolean isValidAmount(String number) {

        return Formats.parseMoneySafe(number, true) != null;
    }

    /**
     * Amounts go through parseMoneySafe, prices through parseMoneyLoose.
     */
    private boolean isValidPrice(String number) {

        return Formats.parseMoneyLoose(number, true) != null;
    }

    private boolean isValidTax(String number) {

        try {
            Formats.parseRate(number);
            return true;
        } catch (ParseException e) {
        }
        return false;
    }

    /**
     * An account is valid when the picker resolves its text to a record.
     */
    private boolean hasAccount(AbstractRecordList text) {

        return text.getDefaultRecords() != null;
    }

    public String getTypeTitleText() {

        return this.sequence.title(getDocumentType());
    }

    public String getTypeName() {

        return getDocumentType().label;
    }

    /**
     * The mode's caption, with the job name in brackets when a job is set, as in caption + " (Job
     * A)".
     */
    public String getDisplayTitle() {

        String account = this.sequence.caption(getDocumentType());
        Job job = this.trackingModel.getJob();

        if (job != null) {
            account = account + " (" + job.getName() + ")";
        }

        return account;
    }

    /**
     * These three status getters read the last status, so refreshState must have run.
     */
    public String getStatusMessage() {

        return this.status.getText();
    }

    public boolean isStatusValid() {

        return this.status.isAllowed();
    }

    public ActionCombo getStatusSeverity() {

        return this.status.getLevel();
    }

    public String getComment() {

        return this.comment;
    }

    /**
     * The header setters store the text and rebuild the status.
     */
    public void setComment(String reference) {

        this.comment = reference;
        refreshState();
    }

    public String getCustomerRef() {

        return this.customerRef;
    }

    public void setCustomerRef(String number) {

        this.customerRef = number;
        refreshState();
    }

    public String getDate() {

        return this.date;
    }

    /**
     * The normalised text is stored; buildStatus checks it and parseDate converts it later.
     */
    public void setDate(String date) {

        this.date = Formats.normalizeDateText(date);
        refreshState();
    }

    public String getNumber() {

        return this.number;
    }

    public void setNumber(String number) {

        this.number = number;
        refreshState();
    }

    public String getDescription() {

        return this.description;
    }

    public void setDescription(String description) {

        this.description = description;
        refreshState();
    }

    public String getShipTo() {

        return this.shipTo;
    }

    /**
     * -1 for an empty list; addDiscountLine needs it above 0.
     */
    public int getLastLineIndex() {

        return this.lines.size() - 1;
    }

    /**
     * Default description prefixed by type, as "Sale; C001" for a sales invoice to C001; any other
     * type throws.
     */
    private String buildDescription(String text) {

        switch (getDocumentType()) {

            case QUOTE:
                return "Quote; " + text;
            case SALES_INVOICE:
                return "Sale; " + text;
            case SALES_CREDIT_NOTE:
                return "Credit; " + text;
            case PURCHASE_INVOICE:
                return "Purchase; " + text;
            case PURCHASE_CREDIT_NOTE:
                return "Purchase Credit; " + text;
            case PURCHASE_ORDER:
                return "Purchase Order; " + text;
        }

        throw new RuntimeException("Unexpected type");
    }

    public DocumentType getDocumentType() {

        return (DocumentType) this.typeSelector.getSelectedItem();
    }

    /**
     * True when the description is empty or still matches what buildDescription makes from
     * customerCode, so applyContact may replace it.
     */
    private boolean isDescriptionDefault() {

        return (this.description.equals(""))
                || (this.description.equals(buildDescription(this.customerCode)));
    }

    /**
     * Stores without rebuilding the status.
     */
    public void setShipTo(String shipTo) {

        Validate.notNull(shipTo);

        this.shipTo = shipTo;
    }

    /**
     * Saves. TypeCallback then starts a new document of the same type when the window is kept
     * open, and otherwise disposes the editor.
     */
    public void save() {

        DocumentType type = getDocumentType();
        openDialog(new TypeCallback(this, type));
    }

    public BaseAction getCopyToInvoiceAction() {

        return this.copyToInvoiceAction;
    }

    public BaseAction getCopyToCreditNoteAction() {

        return this.copyToCreditNoteAction;
    }

    public BaseAction createPrintAction(boolean isParent) {

        return new PrintInvoiceAction(this, OutputFormat.PRINT, isParent);
    }

    public BaseAction createPrintPreviewAction(boolean isParent) {

        return new PrintAction(this, OutputFormat.PRINT_PREVIEW, isParent);
    }

    public BaseAction createExportToPdfAction(boolean isParent) {

        return new PrintActionItem(this, OutputFormat.EXPORT_TO_PDF, isParent);
    }

    public BaseAction createEmailAction(boolean isParent) {

        return new PdfAction(this, OutputFormat.EMAIL, isParent);
    }

    // Packs the components into an opaque ARGB colour value.
    static int toColor(int red, int green, int blue) {

        int color = 0;
        // Alpha is always 0xFF; components belong in 0..255, since larger values spill into the
        // next byte. For example 255, 128, 0 gives 0xFFFF8000.
        color |= 0xFF000000;
        color |= red << 16;
        color |= green << 8;
        color |= blue << 0;

        return color;
    }

    /**
     * The handler is added before the SelectionCallback, then the sequence's save task runs.
     */
    void openDialog(ResultHandler handler) {

        AbstractAllocationSave task = this.sequence.createSave(this);
        task.addCallback(handler);
        task.addCallback(new SelectionCallback(this));
        task.save();
    }

    /**
     * Suggests advance payments for a new document. It starts from the lines' total less amount
     * and walks the ledger's Invoices dated on or before the draft for the same contact, taking
     * from each as much as the remaining total allows. With a total of -100 and advances of -30
     * and -90, the first gives -30 and leaves -70, the second gives -70 and leaves 0.
     */
    final Map computeAdvanceAllocations(TransactionDraft context, Amount amount,
                                        DocumentType documentType) {

        if (!this.sequence.isNew()) {
            return Collections.emptyMap();
        }

        // Credit types and types that allow default text get no allocations.
        if ((documentType.credit) || (documentType.defaultTextAllowed)) {
            return Collections.emptyMap();
        }

        Map allocations = new HashMap();
        Amount total = InvoiceTransaction.totalOf(
                context.lines).subtract(amount);

        for (Document document : (List<Document>) this.context.session.ledger().getDocuments()) {

            if ((document instanceof Invoice)) {

                Invoice invoice = (Invoice) document;

                if (invoice.getDate().isAfter(context.date)) {
                    continue;
                }

                // Contacts are compared by identity.
                if (invoice.getContact() != context.contact) {
                    continue;
                }

                Amount adjustedAmount = invoice.getAdjustedAmount();

                // The negated adjusted amount is what the advance still has to give; zero means
                // nothing to apply.
                Amount advanceAmount = adjustedAmount.negate();

                if (advanceAmount.isZero()) {
                    continue;
                }

                // Amounts are debit positive: a sale's figures are negative, so the smaller one
                // in size is the larger.
                Amount payment = total.isNegative() ? Amount.max(total, advanceAmount) : Amount.min(total, advanceAmount);

                if (payment.isZero()) {
                    continue;
                }

                allocations.put(invoice, payment);
                total = total.subtract(payment);
            }
        }

        return allocations;
    }

    /**
     * Singular wording for one payment, plural with the count otherwise.
     */
    private String buildAdvancePrompt(int joinLines) {

        if (joinLines == 1) {
            return "Apply advance payment to this invoice?"
                    + LineBreakConstants.SYSTEM_LINE_BREAK + LineBreakConstants.SYSTEM_LINE_BREAK
                    + "This customer has an unallocated advance payment dated before the invoice. Clicking 'Yes' will apply this payment to the invoice.";
        }

        return "Apply advance payments to this invoice?"
                + LineBreakConstants.SYSTEM_LINE_BREAK + LineBreakConstants.SYSTEM_LINE_BREAK
                + "This customer has " + joinLines
                + " unallocated advance payments dated before the invoice. Clicking 'Yes' will apply these payments to the invoice.";
    }

    /**
     * Converts every row, then drops the last one, which is the trailing blank row.
     */
    final List getLineItems() {

        List lineItems = new ArrayList();

        for (DocumentModel model : (List<DocumentModel>) this.lines) {
            lineItems.add(toBusinessLine(model));
        }

        removeTrailingLine(lineItems);

        return lineItems;
    }

    private void removeTrailingLine(List lineItems) {

        lineItems.remove(lineItems.size() - 1);
    }

    /**
     * Throws when the date text doesn't parse; buildStatus reports that case first, so callers
     * check the status before saving.
     */
    final SimpleDate parseDate() {

        try {
            return Formats.parseDate(this.date);
        } catch (ParseException ex) {
        }

        throw new RuntimeException();
    }

    /**
     * Saveable rows become full lines, others keep only their description. When prices include
     * VAT, the row amount loses its VAT and the price goes back to net, the reverse of loadLines:
     * price 12, quantity 3 and VAT 6 give (12 × 3 − 6) / 3 = 10.
     */
    private InvoiceLine toBusinessLine(DocumentModel line) {

        if (line.isSaveable()) {

            Account2 account = line.accountField.getPicker().getDefaultRecords();
            TaxRate taxRate = line.getDefaultRule();
            Amount taxAmount = line.getAmountValueOrZero();
            Amount deliveryAmount = line.getDeliveryAmount();
            Amount amount = line.getParsedAmount();
            BigDecimal subject = line.getAmountValue();

            if (isAmountsIncludeVat()) {
                taxAmount = taxAmount.subtract(deliveryAmount);
                amount = calculateLineAmount(deliveryAmount.negate(), amount,
                        subject, 5);
            }

            return new InvoiceLine(account, taxAmount, taxRate, deliveryAmount, line.getItemName(), subject, amount);
        }

        return InvoiceLine.ofDescription(line.getItemName());
    }

    /**
     * Sum of the row amounts as entered, which include VAT when amountsIncludeVat is set.
     */
    public Amount getNetAmount() {

        Amount netAmount = Amount.ZERO;
        for (DocumentModel line : (List<DocumentModel>) this.lines)
            netAmount = netAmount.add(line.getAmountValueOrZero());
        return netAmount;
    }

    private Amount getTaxAmount() {

        Amount netAmount = Amount.ZERO;
        for (DocumentModel line : (List<DocumentModel>) this.lines)
            netAmount = netAmount.add(line.getDeliveryAmount());
        return netAmount;
    }

    public String getNetAmountText() {

        return Formats.formatAmount(getNetAmount(), usesPrecision());
    }

    public String getTaxAmountText() {

        return Formats.formatAmount(getTaxAmount(), usesPrecision());
    }

    public String getTotalText() {

        return Formats.formatAmount(getGrossAmount(), usesPrecision());
    }

    /**
     * Adds VAT only when amounts exclude it: net 100 with VAT 20 gives 120, and VAT-inclusive rows
     * entered as 120 already total 120.
     */
    private Amount getGrossAmount() {

        Amount total = getNetAmount();

        if (!isAmountsIncludeVat()) {
            total = total.add(getTaxAmount());
        }
        return total;
    }

    /**
     * Does nothing when the flag is unchanged. Rows are converted before the flag flips because
     * convertLineAmounts reads the old value in its fallback branch.
     */
    public void setAmountsIncludeVat(boolean amountsIncludeVat) {

        if (this.amountsIncludeVat == amountsIncludeVat) {
            return;
        }

        convertLineAmounts(amountsIncludeVat);

        this.amountsIncludeVat = amountsIncludeVat;

        refreshState();
    }

    /**
     * Moves each row's total and price across VAT. The VAT amount is negated for types that aren't
     * invoice-like and negated again when switching to exclusive. An invoice-like row with total
     * 100, VAT 20, price 25 and quantity 4 switched to inclusive gets total 120 and price (25 × 4
     * + 20) / 4 = 30.
     */
    private void convertLineAmounts(boolean amountsIncludeVat) {

        for (DocumentModel line : (List<DocumentModel>) this.lines) {

            Amount taxRate = line.getDeliveryAmount();

            if (!getDocumentType().isInvoiceLike()) {
                taxRate = taxRate.negate();
            }

            if (!amountsIncludeVat) {
                taxRate = taxRate.negate();
            }

            // Unparseable totals are left as typed.
            Amount taxAmount = Formats.parseMoneySafe(line.lineTotal, true);

            if (taxAmount != null) {
                line.lineTotal = Formats.formatAmount(taxAmount.add(
                        taxRate), true);
            }

            Amount amount = Formats.parseMoneyLoose(line.unitPrice, true);

            if (amount != null) {

                BigDecimal subject = line.getAmountValue();

                // Without a usable total or a positive quantity, the price alone is converted with
                // the row's rate, through taxFor and the old flag.
                if ((taxAmount != null) && (isPositive(subject))) {
                    line.unitPrice = Formats.formatAmountCurrent(
                            calculateLineAmount(taxRate, amount, subject,
                                    amountsIncludeVat ? 4 : 5), true);
                } else {

                    TaxRate rate = line.getDefaultRule();

                    if (rate != null) {

                        Amount vat = rate.taxFor(amount,
                                this.amountsIncludeVat);

                        if (this.amountsIncludeVat) {
                            line.unitPrice = Formats.formatAmountCurrent(
                                    amount.subtract(vat), true);
                        } else {
                            line.unitPrice = Formats.formatAmountCurrent(
                                    amount.add(vat), true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Multiplies amount by rate, adds quantity and divides by rate again; callers pass a VAT
     * adjustment as quantity and a row quantity as rate, which must not be zero. Amount 10, rate 3
     * and quantity 6 give 12.
     */
    static Amount calculateLineAmount(Amount quantity, Amount amount,
                                      BigDecimal rate, int scale) {

        return amount.multiply(rate).add(quantity).divide(rate, 4, scale);
    }

    public boolean isAmountsIncludeVat() {

        return this.amountsIncludeVat;
    }

    public String getPaidAmount() {

        return this.paidAmount;
    }

    /**
     * Normalised before it is stored; buildStatus validates it.
     */
    public void setPaidAmount(String paidAmount) {

        this.paidAmount = Formats.normalizeAmount(paidAmount);

        refreshState();
    }

    /**
     * An unparseable paid amount counts as zero: gross 120 with 50 paid gives 70.
     */
    public String getBalanceDueText() {

        Amount paidTodayAmount = getPaidTodayAmount();

        if (paidTodayAmount == null) {
            paidTodayAmount = Amount.ZERO;
        }

        Amount grossAmount = getGrossAmount();

        return Formats.formatAmount(grossAmount.subtract(paidTodayAmount),
                usesPrecision());
    }

    /**
     * Sorted footer messages, each wrapped as a SelectionItem with empty second text.
     */
    public List getSuggestions() {

        List suggestions =
                this.context.session.preferences().getFooterMessages().toSortedList();

        return toSuggestionItems(suggestions);
    }

    private List toSuggestionItems(List suggestions) {

        List items = new ArrayList();

        for (String number : (List<String>) suggestions) {
            items.add(new SelectionItem(number, "", null));
        }

        return items;
    }

    /**
     * Runs NoteRunnable with the text on a new task, with ClearNoteRunnable attached as its UI
     * callback.
     */
    public void lookupContact(String number) {

        BackgroundTask task =
                this.context.tasks.newTask(false);
        task.addUiCallback(new ClearNoteRunnable(this));
        task.enqueueRunnable(new NoteRunnable(this, number));
    }

    public TypedAccountList getCustomerField() {

        return (TypedAccountList) this.customerPicker.getModel();
    }

    /**
     * Closes the sequence, unhooks the preferences listener and fires lineChangeEvents.
     */
    public void dispose() {

        this.sequence.onClose();

        this.context.session.preferences().removeListener(this.settingsListener);
        this.lineChangeEvents.fire();
    }

    public ChangeSource getHeaderChangeEvents() {

        return this.headerChangeEvents;
    }

    /**
     * Fills header fields from the contact named text, and does nothing when no contact has that
     * name. The description is rebuilt only while isDescriptionDefault holds, terms come from the
     * contact's most recent charge and the treatment from its earlier invoices. customerCode is
     * updated last, after isDescriptionDefault has compared against the previous code.
     */
    final void applyContact(String text) {

        Contact2 customer =
                this.context.session.contacts().findByName(text);

        if (customer == null) {
            return;
        }

        String description = customer.getAddressBlock().toString();
        String footer = customer.getName();

        if (description.length() != 0) {
            footer = footer + LineBreakConstants.SYSTEM_LINE_BREAK + description;
        }

        this.shipTo = footer;

        if (isDescriptionDefault()) {
            this.description = buildDescription(customer.getName());
        }

        getTerms().setText(getDefaultAccountFor(customer));

        this.vatCalculator.applyState(getTaxContextFor(customer));

        this.customerCode = customer.getCode();
    }

    /**
     * Takes the treatment of the first ledger Invoice2 for this party, by identity, whose
     * treatment fits the type, re-rated at the current posting rate; otherwise falls back to
     * createTaxContext. Not being VAT registered gives no treatment at once.
     */
    private VatTreatment getTaxContextFor(Contact2 customer) {

        if (!this.vatRegistered) {
            return VatTreatment.none();
        }

        List cashDetails =
                this.context.session.ledger().getDocuments();

        for (Document entry : (Iterable<Document>) new IterableAdapter(cashDetails)) {

            if ((entry instanceof Invoice2)) {

                Invoice2 invoice = (Invoice2) entry;

                if ((invoice.getParty() == customer) &&
                        (isTaxContextCompatible(invoice.getForeignCurrency()))) {
                    TaxRate taxRate =
                            this.context.session.recordFacade().getPostingDetails();

                    return invoice.getForeignCurrency().applyRate(taxRate,
                            false);
                }
            }
        }

        return createTaxContext();
    }

    /**
     * An unset treatment fits any type; otherwise its direction must match whether the type is a
     * purchase.
     */
    private boolean isTaxContextCompatible(VatTreatment taxContext) {

        if (taxContext.isUnset()) {
            return true;
        }

        return getDocumentType().purchase == (taxContext.direction == Direction.PURCHASE);
    }

    /**
     * Label of the payment terms on the last charge listed for the contact; empty when none are
     * listed or that charge has no terms.
     */
    private String getDefaultAccountFor(Contact2 customer) {

        List transactions =
                this.context.session.getChargeFacade().listCharges(customer,
                        AmountFilter.ALL_TYPES);

        if (transactions.isEmpty()) {
            return "";
        }

        InvoiceTransaction transaction =
                (InvoiceTransaction) transactions.get(transactions.size() - 1);
        PaymentTerms terms = transaction.getPaymentTerms();

        return terms == null ? "" : terms.getLabel();
    }

    public BaseAction getCopyLineAction() {

        return this.copyLineAction;
    }

    public BaseAction getPasteLineAction() {

        return this.pasteLineAction;
    }

    public BaseAction getDeleteLineAction() {

        return this.deleteLineAction;
    }

    public BaseAction getCutLineAction() {

        return this.cutLineAction;
    }

    /**
     * Null clears the selection; a row from outside the list throws IllegalArgumentException.
     */
    public void setSelectedLine(DocumentModel selectedModel) {

        if ((selectedModel != null) && (!this.lines.contains(selectedModel))) {
            throw new IllegalArgumentException();
        }

        this.selectedLine = selectedModel;

        refreshActions();
    }

    /**
     * Needs a selected row. Slot order: quantity, item name, contact text, tax text, unit price,
     * line total.
     */
    final void saveLineClipboard() {

        lineClipboard = new String[6];
        lineClipboard[0] = this.selectedLine.getQuantity();
        lineClipboard[1] = this.selectedLine.getItemName();
        lineClipboard[2] = this.selectedLine.getContact().getText();
        lineClipboard[3] = this.selectedLine.getTaxPicker().getText();
        lineClipboard[4] = this.selectedLine.getUnitPrice();
        lineClipboard[5] = this.selectedLine.getLineTotal();

        refreshActions();
    }

    /**
     * Inserts a blank row above the selection and fills it from the six slots in the order they
     * were saved.
     */
    final void pasteLineClipboard() {

        insertBlankLine();

        this.selectedLine.setSubject(lineClipboard[0]);
        this.selectedLine.setAmountText(lineClipboard[1]);
        this.selectedLine.getContact().setValue(lineClipboard[2]);
        this.selectedLine.getTaxPicker().setValue(lineClipboard[3]);
        this.selectedLine.setAmountFromText(lineClipboard[4]);
        this.selectedLine.setTaxText(lineClipboard[5]);

        refreshState();
    }

    /**
     * The new row goes where the selected row was, or at the top when none is selected, and
     * becomes the selection.
     */
    protected void insertBlankLine() {

        int index = this.selectedLine == null ? 0 :
                this.lines.indexOf(this.selectedLine);

        this.selectedLine = new DocumentModel(this);
        this.lines.add(index, this.selectedLine);

        refreshState();
    }

    public DocumentModel getSelectedLine() {

        return this.selectedLine;
    }

    /**
     * This method never removes the last row, which keeps the trailing blank row in place.
     */
    protected void deleteSelectedLine() {

        if (isLastLineSelected()) {
            return;
        }

        this.lines.remove(this.selectedLine);

        setSelectedLine(null);

        refreshState();
    }

    private boolean isLastLineSelected() {

        DocumentModel lastLine =
                (DocumentModel) this.lines.get(this.lines.size() - 1);
        return this.selectedLine == lastLine;
    }

    public BaseAction getInsertLineAction() {

        return this.insertLineAction;
    }

    public AllocationListEditor getTerms() {

        return (AllocationListEditor) this.termsField.getModel();
    }

    public CreditTermsLookup getTermsField() {

        return this.termsField;
    }

    /**
     * A read-only view of the current list object; loads replace that object, so views taken
     * earlier keep the old rows.
     */
    public List getLines() {

        return Collections.unmodifiableList(this.lines);
    }

    public VatTreatmentEditor getVatCalculator() {

        return this.vatCalculator;
    }

    public boolean isVatRegistered() {

        return this.vatRegistered;
    }

    public TypeSelector getTypeSelector() {

        return this.typeSelector;
    }

    /**
     * The & marks the label's keyboard accelerator; stripAccelerator removes it for messages.
     */
    public String getNumberLabel() {

        switch (getDocumentType()) {

            case QUOTE:
            case PURCHASE_INVOICE:
            case PURCHASE_CREDIT_NOTE:
            case PURCHASE_ORDER:
                return "&ID";
            case SALES_INVOICE:
                return "&Invoice No";
            case SALES_CREDIT_NOTE:
                return "Cred&it No";
        }

        throw new RuntimeException("Unexpected type");
    }

    public String getCustomerRefLabel() {

        switch (getDocumentType()) {

            case QUOTE:
                return "Customer Ref";
            case SALES_CREDIT_NOTE:
            case SALES_INVOICE:
                return "Customer PO &No";
            case PURCHASE_CREDIT_NOTE:
                return "Supplier Credit &No";
            case PURCHASE_INVOICE:
                return "Supplier Inv. &No";
            case PURCHASE_ORDER:
                return "Supplier Ref";
        }

        throw new RuntimeException("Unexpected type");
    }

    public String getPartyLabel() {

        return getDocumentType().purchase ? "&Supplier" : "&Customer";
    }

    public boolean isSalesInvoice() {

        return getDocumentType() == DocumentType.SALES_INVOICE;
    }

    public IconFile getIconType() {

        switch (getDocumentType()) {

            case QUOTE:
                return IconFile.QUOTE_BANNER;
            case PURCHASE_CREDIT_NOTE:
            case SALES_CREDIT_NOTE:
                return IconFile.CREDIT_NOTE_BANNER;
            case PURCHASE_INVOICE:
                return IconFile.PURCHASE_INVOICE_BANNER;
            case SALES_INVOICE:
                return IconFile.INVOICE_BANNER;
            case PURCHASE_ORDER:
                return IconFile.PURCHASE_ORDER_BANNER;
        }

        throw new RuntimeException("Unexpected type");
    }

    /**
     * When the new type keeps the same party type, only the description is rebuilt from the party
     * text, so switching a sales invoice for C001 to a credit note gives "Credit; C001". Otherwise
     * the party, description and address are cleared, each row's account type follows the new
     * direction and each non-blank row gets the default income account, which is empty for
     * purchases.
     */
    final void applyTypeChange(DocumentType documentType) {

        ContactType accountType = documentType.purchase ? ContactType.SUPPLIER : ContactType.CUSTOMER;

        if (getCustomerField().getContactType() == accountType) {

            String code = getCustomerField().getText();

            if (!code.equals("")) {
                this.description = buildDescription(code);
            }

            return;
        }

        getCustomerField().setAccountType(accountType);
        getCustomerField().setText("");

        this.description = "";
        this.shipTo = "";

        for (DocumentModel model : (List<DocumentModel>) this.lines) {
            model.getAccountField().setAccount(getTransactionDirection());
            if (!model.isBlank()) {
                model.getContact().setValue(getDefaultIncomeAccount());
            }
        }
    }

    /**
     * Paid Today can be edited only on a new document.
     */
    public boolean isPaidTodayEnabled() {

        return this.sequence.isNew();
    }

    /**
     * New documents show "Paid Today"; edited ones use a label for their type.
     */
    public String getPaidLabel() {

        if (this.sequence.isNew()) {
            return "Paid Today";
        }

        switch (getDocumentType()) {

            case QUOTE:
            case PURCHASE_ORDER:
                return "Paid";
            case PURCHASE_CREDIT_NOTE:
            case SALES_CREDIT_NOTE:
                return "Paid or Applied";
            case PURCHASE_INVOICE:
                return "Paid";
            case SALES_INVOICE:
                return "Received";
        }

        throw new RuntimeException("Unexpected type");
    }

    public String getBalanceLabel() {

        switch (getDocumentType()) {

            case QUOTE:
            case PURCHASE_ORDER:
                return "Balance";
            case PURCHASE_CREDIT_NOTE:
            case SALES_CREDIT_NOTE:
                return "Balance";
            case PURCHASE_INVOICE:
            case SALES_INVOICE:
                return "Balance Due";
        }

        throw new RuntimeException("Unexpected type");
    }

    /**
     * Expense accounts for purchase types, income accounts for the others.
     */
    public AccountType getTransactionDirection() {

        return getDocumentType().purchase ? AccountType.ExpenseType :
                AccountType.IncomeType;
    }

    public boolean isPriced() {

        return !getDocumentType().credit;
    }

    public ChangeSource getLineChangeEvents() {

        return this.lineChangeEvents;
    }

    public void setEditing(boolean editing) {

        this.editing = editing;
        this.headerChangeEvents.fire();
    }

    public boolean isEditing() {

        return this.editing;
    }

    /**
     * True when the mode allows more than one type.
     */
    public boolean hasMultipleTypes() {

        return this.typeSelector.getItems().size() > 1;
    }

    public BaseAction getShowPaymentsAction() {

        return this.showPaymentsAction;
    }

    /**
     * Follows whether the sequence is editable.
     */
    public boolean canDelete() {

        return this.sequence.isEditable();
    }

    public void deleteDocument() {

        confirmDelete(true);
    }

    /**
     * Throws IllegalStateException while showPaymentsAction is disabled, and runs the save task
     * with SaveCallback only when the sequence's confirmClose agrees.
     */
    private void confirmDelete(boolean isParent) {

        if (!this.showPaymentsAction.isEnabled()) {
            throw new IllegalStateException();
        }

        if (this.sequence.confirmClose(this.context, isParent)) {
            openDialog(new SaveCallback(this));
        }
    }

    /**
     * Does nothing when unchanged; otherwise every row refreshes its VAT amount text before the
     * status is rebuilt.
     */
    public void setVatAmountPerLine(boolean newValue) {

        if (newValue == this.vatAmountPerLine) {
            return;
        }

        this.vatAmountPerLine = newValue;

        for (DocumentModel model : (List<DocumentModel>) this.lines) {
            model.refreshDeliveryText();
        }

        refreshState();
    }

    public boolean isVatAmountPerLine() {

        return this.vatAmountPerLine;
    }

    /**
     * Only for VAT-registered companies; the answer to the confirmation becomes the per-line VAT
     * flag.
     */
    public void askVatOptions() {

        if (!isVatRegistered()) {
            throw new IllegalStateException();
        }

        setVatAmountPerLine(
                this.context.getRegistry().confirm(
                        "By default, the VAT amount for each line is the rate multiplied by the net amount."
                                + LineBreakConstants.SYSTEM_LINE_BREAK + LineBreakConstants.SYSTEM_LINE_BREAK
                                + "Would you like to adjust the VAT amount for each invoice line?",
                        "VAT Options"));
    }

    public String getFooter() {

        return this.footer;
    }

    /**
     * Stores the footer without a status rebuild; with asPdf set it also runs ExtraInfoAction with
     * that text.
     */
    public void setFooter(String footer, boolean asPdf) {

        this.footer = footer;

        if (asPdf) {
            runPrintJob(footer);
        }
    }

    private void runPrintJob(String footer) {

        DocumentType docType = getDocumentType();
        RecordFacade recordFacade = this.context.session.recordFacade();

        new ExtraInfoAction(this,
                getContext(), false, recordFacade, docType,
                footer).save();
    }

    public boolean isTaxDetailsAllowed() {

        return !getDocumentType().defaultTextAllowed;
    }

    public void runEmailReport(String prefix, boolean sendEmail) {

        new DocumentActionTask(this, this.context, this.context.session, false,
                prefix, sendEmail).save();
    }

    public boolean isCodeAvailable(String code) {

        return this.context.session.getFlagFacade().isFlagAllowed(code);
    }

    public void setAutoPopulateInvoicePrices(boolean autoFill) {

        ClientSettings.setFlag(PreferenceKey.AUTOPOPULATE_INVOICE_PRICES,
                autoFill);
        this.headerChangeEvents.fire();
    }

    /**
     * A client-wide flag shared by every editor, read as true when unset.
     */
    public boolean isAutoPopulateInvoicePrices() {

        return ClientSettings.getFlag(
                PreferenceKey.AUTOPOPULATE_INVOICE_PRICES, true);
    }

    /**
     * Each call creates a new action.
     */
    public BaseAction getTrackingAction() {

        return this.trackingModel.createOpenAction();
    }

    public BaseAction getInvoiceAction() {

        return this.invoiceAction;
    }

    public BaseAction createIncomeTaxDetailsAction() {

        return new ReloadInvoiceTask(this, "Income Tax Details...");
    }

    private BaseAction createInvoiceAction() {

        return new DocumentSettingsAdapter(this, DocumentType2.INVOICE);
    }

    /**
     * Sales and purchase invoices, whereas isInvoice and isSalesInvoice both mean sales invoices
     * only.
     */
    final boolean isInvoiceType() {

        return (getDocumentType() == DocumentType.SALES_INVOICE) || (getDocumentType() == DocumentType.PURCHASE_INVOICE);
    }

    @Override
    public DialogContext getContext() {

        return this.context;
    }

    public boolean isInvoice() {

        return getDocumentType() == DocumentType.SALES_INVOICE;
    }

    public static DocumentEditor cloneToInvoice(DialogContext context,
                                                TransferEntry entry) {

        return new DocumentEditor(context, entry, CopyMode.CLONE_TO_INVOICE);
    }

    public BaseAction getNewPaymentAction() {

        return this.newPaymentAction;
    }

    public ChangeSource getFooterChangeEvents() {

        return this.footerChangeEvents;
    }

    public String getNotes() {

        return this.notes;
    }

    public void setNotes(String notes) {

        this.notes = notes;
    }

    @Override
    public ChangeSource newAmountFormat() {

        return this.viewChangeEvents;
    }

    public boolean isNumberAllowed(String text) {

        return this.sequence.isOtherDocument(this.context, text);
    }

    public BaseAction getForeignCurrencyAction() {

        return this.foreignCurrencyAction;
    }

    private void setForeignCurrency(ExchangeRate foreignCurrency) {

        this.foreignCurrency = foreignCurrency;

        this.headerChangeEvents.fire();
    }

    public boolean hasForeignCurrency() {

        return this.foreignCurrency != null;
    }

    /**
     * Empty without a foreign currency; otherwise HTML text with links named ccy and preview and
     * the total converted at its rate.
     */
    public String getForeignCurrencyText() {

        if (this.foreignCurrency == null) {
            return "";
        }

        Amount amount = computeTotalInCurrency(this.foreignCurrency.rate);
        String formatted = Formats.formatWithCurrency(this.foreignCurrency.currency,
                amount, usesPrecision());

        return "This document will be printed in <a href=\"ccy\">"
                + this.foreignCurrency.currency.name() + "</a>.  Total: "
                + formatted + " <a href=\"preview\">[Preview]</a>";
    }

    /**
     * Converts each line's net amount and VAT separately at the rate, then adds both. When amounts
     * include VAT, the line amount already holds it, so only that amount is added.
     */
    public Amount computeTotalInCurrency(BigDecimal rate) {

        Amount total = Amount.ZERO;

        for (DocumentModel line : (List<DocumentModel>) this.lines) {

            Amount net = line.getAmountValueOrZero();

            // With rate 2, net 100 and VAT 20 on VAT-exclusive rows, the row adds 200 and 40, for
            // 240.
            Amount gross = Invoice2.applyRate(net, rate);
            Amount tax = Invoice2.applyRate(line.getDeliveryAmount(), rate);

            total = isAmountsIncludeVat() ? total.add(gross) : total.add(gross).add(tax);
        }

        return total;
    }

    /**
     * The private steps that the editor's actions and callbacks call: save first, copy to an
     * invoice or credit note, edit the saved document, start a new one, show its payments.
     */
    static void chooseDocument(DocumentEditor editor, ResultHandler handler) {
        editor.openDialog(handler);
    }

    static void newPaymentFor(DocumentEditor editor, Invoice2 invoice) {
        editor.loadAsInvoice(invoice);
    }

    static void applyCreditTo(DocumentEditor editor, Invoice2 invoice) {
        editor.loadAsCreditNote(invoice);
    }

    static void recordForeignDocument(DocumentEditor editor, Invoice2 invoice) {
        editor.loadForEdit(invoice);
    }

    static void applyExchangeRate(DocumentEditor editor, ExchangeRate rate) {
        editor.setForeignCurrency(rate);
    }

    static void switchDocumentType(DocumentEditor editor, DocumentType type) {
        // Re-runs initialiseNew, replacing the header and rows with a fresh document of the type.
        editor.initialiseNew(type);
    }

    static void showPayments(DocumentEditor editor, boolean isParent) {
        editor.confirmDelete(isParent);
    }

    static String formatApplyPrompt(DocumentEditor editor, int count) {
        return editor.buildAdvancePrompt(count);
    }

    /**
     * The members above under the names the document dialog and its listeners call.
     */
    public String getWindowTitle() {
        return getDisplayTitle();
    }

    public BaseAction getCreateIncomeTaxDetailsAction() {
        return createIncomeTaxDetailsAction();
    }

    public void setInvoiceNo(String number) {
        setNumber(number);
    }

    public void setSupplierCreditNo(String ref) {
        setCustomerRef(ref);
    }

    public void setJournalMemo(String memo) {
        setDescription(memo);
    }

    public void setPricesIncludeVat(boolean include) {
        setAmountsIncludeVat(include);
    }

    public String getPaidApplied() {
        return getPaidAmount();
    }

    public void setPaidApplied(String amount) {
        setPaidAmount(amount);
    }

    public void setFreeText(String text, boolean asDefault) {
        setFooter(text, asDefault);
    }

    public void setToggleOption(boolean keepOpen) {
        setEditing(keepOpen);
    }

    public void setFlagOption(boolean autoFill) {
        setAutoPopulateInvoicePrices(autoFill);
    }

    /** The lines' amounts as entered, which Apply Discount takes its rate of. */
    public Amount getTotal() {
        return getNetAmount();
    }

    /** The VAT link: asks whether VAT is entered per line. */
    public void reset() {
        askVatOptions();
    }

    public void setComboSelection(String comment) {
        setComment(comment);
    }

    /** A discount of the given size, as a line of its negative price. */
    public void addDiscount(BigDecimal discount) {
        addDiscountLine(new Amount(discount.negate(), true));
    }

    /**
     * The description of the selected line, as its column sets it; addToDropList also offers it
     * in the description drop-list from then on.
     */
    public void setDescription(String description, boolean addToDropList) {
        if (addToDropList) {
            this.context.session.getItemNames().add(description);
        }
        // Needs a selected row.
        getSelectedLine().getItemSelector().updateName(description);
    }

    public boolean shouldSkipDropList(String description) {
        // True when the description is already among the session's item names.
        return this.context.session.getItemNames().contains(description);
    }
}
