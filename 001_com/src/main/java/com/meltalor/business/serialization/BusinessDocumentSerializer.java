/*
 * Saves and loads a whole business ledger as a BusinessFile, one component after another through
 * per-component codecs, and upgrades files saved by older format versions. read takes the stored
 * version number and, for each component an older version lacked, builds a default instead of
 * reading; it also records in a SessionState which version thresholds the file fell below.
 * writeDocumentState first runs upgradeLegacyData, which uses those flags to migrate balances,
 * accounts and print settings and to choose the history count to store. It then writes the
 * components in the order read expects them. When AppConstants.IS_DOWNGRADING is set, writing
 * leaves out the parts added after version 242 and getTypeId reports 242, so the output matches
 * what read consumes at that version.
 */
package com.meltalor.business.serialization;

import com.meltalor.AppConstants;
import com.meltalor.business.Action2;
import com.meltalor.business.AccountRole;
import com.meltalor.business.DocumentNumbering;
import com.meltalor.business.Band;
import com.meltalor.business.BalanceProvider;
import com.meltalor.business.BusinessFile;
import com.meltalor.business.Contact2;
import com.meltalor.business.ContactDefaults;
import com.meltalor.business.CompanyDetails;
import com.meltalor.business.CurrencyFormat;
import com.meltalor.business.Document;
import com.meltalor.business.EntryRegistryStore;
import com.meltalor.business.FontSpec;
import com.meltalor.business.FontKey;
import com.meltalor.business.HeaderRow;
import com.meltalor.business.Invoice;
import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.JobList;
import com.meltalor.business.Ledger;
import com.meltalor.business.Ledger2;
import com.meltalor.business.SessionState;
import com.meltalor.business.Node;
import com.meltalor.business.PaymentTerms;
import com.meltalor.business.PaymentTermsList;
import com.meltalor.business.PeriodCloseManager;
import com.meltalor.business.RgbColor;
import com.meltalor.business.ReportLine;
import com.meltalor.business.StringSet;
import com.meltalor.business.Target;
import com.meltalor.business.TaxCodecRegistry;
import com.meltalor.business.TransactionEditor;
import com.meltalor.business.TransactionRegistry;
import com.meltalor.business.TransactionRegistry2;
import com.meltalor.business.TransactionService;
import com.meltalor.business.AccountMapping;
import com.meltalor.business.ContactRegistry;
import com.meltalor.business.VatReturnRegistry;
import com.meltalor.business.documents.DocumentTemplate;
import com.meltalor.business.documents.DocumentType;
import com.meltalor.business.documents.FontId;
import com.meltalor.business.documents.ReportLabel;
import com.meltalor.business.documents.Side;
import com.meltalor.business.documents.TextLabel;
import com.meltalor.business.settings.CurrencyFormats;
import com.meltalor.business.transactions.FinancialYearStart;
import com.meltalor.business.transactions.InvoiceTemplateSettings;
import com.meltalor.network.hmrc.TokenResult;
import com.meltalor.report.Report;
import com.meltalor.report.Rect;
import com.meltalor.report.PageNumber;
import com.meltalor.report.ReportElement;
import com.meltalor.report.ReportFont;
import com.meltalor.report.Color2;
import com.meltalor.report.TableElement;
import com.meltalor.report.ColumnLayout;
import com.meltalor.report.ReportCell;
import com.meltalor.report.SingleFieldLayout;
import com.meltalor.util.Clock;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

// document codec for saved business ledgers
public class BusinessDocumentSerializer implements Codec {

    // current on-disk version
    private static final int NEW_VERSION = 283;

    // reads all components of a saved ledger
    @Override
    public BusinessFile read(ObjectReader p, int ver) throws IOException {
        // Components are read in the same order writeDocumentState writes them, and each optional
        // one is read only when the version says it is present, so a wrong guard shifts every
        // later read. The first submission record exists only above version 267 and is null
        // otherwise.
        TokenResult submission = readHmrcSubmission(p, ver);
        TokenResult submissionResponse = null;

        // The response record is present from version 283; files from 268 to 282 carry only the
        // first record, so the response stays null.
        if (ver >= 283) {
            submissionResponse = readHmrcSubmission(p, ver);
        }

        CurrencyFormat oviewMode = readAccountsTemplate(p, ver);
        DocumentTemplate formatSettings = null;

        // Files before version 202 stored no print settings, so a default template is created
        // here; upgradeLegacyData later fills a template from the legacy settings when the file is
        // saved.
        if (ver < 202) {
            formatSettings = DocumentTemplate.createDefault(Side.LEFT);
        } else {
            formatSettings = (DocumentTemplate) p.read(new PrintSettingsSerializer());
        }

        // Only versions below 202 other than 108 carry this band; the 202 migration passes the
        // band from getCurrentOperation to the template with setFirstBand.
        Band prof = readOptionalProfile(p, ver);
        PaymentTermsList paymentTerms = (PaymentTermsList) p.read(new CollectionCodec());
        Set stringValues = null;

        // Versions up to and including 169 have no stored string set, so an empty one is used.
        if (ver <= 169) {
            stringValues = new HashSet();
        } else {
            stringValues = readStringSet(p);
        }

        // The account book is read early because later readers such as ScheduleReader and
        // LedgerReader take it as a constructor argument.
        com.meltalor.business.accounts.AccountBook accountBook = (com.meltalor.business.accounts.AccountBook) p.read(new AccountTreeSerializer());
        ContactRegistry contactRegistry = (ContactRegistry) p.read(new LedgerCodec());
        DocumentNumbering allocationBook = (DocumentNumbering) p.read(new AllocationSerializer());
        CompanyDetails compDetails = (CompanyDetails) p.read(new CompanyCodec());
        StringSet stringSet = (StringSet) p.read(new StringListCodec());

        // The stored undo history is followed, from version 147 on, by a count that Ledger2 keeps
        // with it; older files get 0.
        List undoHistory = (List) p.read(new ItemListCodec());
        SessionState flags = new SessionState();
        int historySize = 0;

        if (ver >= 147) {
            historySize = p.readInt();
        }

        Ledger2 ledger2 = new Ledger2(undoHistory, historySize);

        // Each flag is true when the file predates that version, and upgradeLegacyData reads them
        // on save to pick its migrations. Example: a version 160 file sets before168, before169,
        // before200, before202 and before240 but not before147 or before157.
        flags.before147 = ver < 147;
        flags.before157 = ver < 157;
        flags.before168 = ver < 168;
        flags.before169 = ver < 169;
        flags.before200 = ver < 200;
        flags.before202 = ver < 202;
        flags.before240 = ver < 240;

        Node bookList;

        // The party list exists from version 240; older files leave it null.
        if (ver < 240) {
            bookList = null;
        } else {
            bookList = (Node) p.read(new PartyListCodec());
        }

        JobList jobList = null;

        // Files before 222 have no stored job list and start with an empty one; it must exist
        // before the schedule and transaction readers below, which all take it.
        if (ver < 222) {
            jobList = new JobList();
        } else {
            jobList = (JobList) p.read(new AccountGroupSerializer());
        }

        // The reader is kept in a variable because reading the tax codes leaves an account
        // reference in its account field, which the next line resolves against the account book
        // and which later readers receive.
        TransactionReader transactionReader = new TransactionReader();
        TaxCodecRegistry taxRules = (TaxCodecRegistry) p.read(transactionReader);
        com.meltalor.business.accounts.Account2 resolvedAccount = (com.meltalor.business.accounts.Account2) transactionReader.account.resolve(accountBook);
        // The ledger is read before the transaction components because their readers take it as a
        // constructor argument.
        Ledger ledger = (Ledger) p.read(new ScheduleReader(accountBook, jobList));

        // Readers from here on take the account book, ledger and job list read above, plus
        // registries produced by earlier steps, so these steps cannot be reordered.
        TransactionService transactionService = (TransactionService) p.read(new VatAdjustmentLoader(accountBook, ledger, allocationBook, jobList));
        TransactionRegistry transactionRegistry = (TransactionRegistry) p.read(new LedgerReader(accountBook, ledger, contactRegistry, taxRules, paymentTerms, allocationBook, resolvedAccount, jobList));
        TransactionEditor transactionEditor = (TransactionEditor) p.read(new PostingDeserializer(accountBook, ledger, contactRegistry, allocationBook, transactionRegistry, jobList));

        TransactionRegistry2 transactionRegistry2 = (TransactionRegistry2) p.read(new BatchDeserializer(accountBook, ledger, contactRegistry, allocationBook, taxRules, resolvedAccount, jobList));
        // AccountMapReader gets the account resolved from the tax code step, and
        // AdjustmentListLoader then needs the mapping it returns.
        AccountMapping accountMapping = (AccountMapping) p.read(new AccountMapReader(accountBook, resolvedAccount));
        PeriodCloseManager periodCloseManager = (PeriodCloseManager) p.read(new AdjustmentListLoader(accountBook, ledger, accountMapping));
        HeaderRow oview = null;

        // Legacy document settings appear in the stream only before version 202 and stay null
        // otherwise.
        if (ver < 202) {
            oview = (HeaderRow) p.read(new CompanySettingsSerializer());
        }

        EntryRegistryStore entryRegistryStore = (EntryRegistryStore) p.read(new LedgerMapReader(accountBook));
        PeriodSerializer periodSerializer = new PeriodSerializer(jobList, ledger2);
        ContactDefaults bStatus;

        // Before version 222 these defaults are built from the job list and Ledger2 instead of
        // being read; from 222 PeriodSerializer reads them using the same two objects.
        if (ver < 222) {
            bStatus = new ContactDefaults(jobList, ledger2);
        } else {
            bStatus = (ContactDefaults) p.read(periodSerializer);
        }

        // Issue date first, then tax point date; the order must match the two writeLong calls.
        Date issueDate = readDate(p, ver);
        Date tpDate = readDate(p, ver);
        Target target = readLedgerSettings(p, ver);
        VatReturnRegistry vatReturns = readRecordSettings(p, ver);

        // All components go to BusinessFile at once; the submission records are set afterwards
        // because the constructor does not take them.
        BusinessFile aDoc = new BusinessFile(accountBook, ledger, transactionService, contactRegistry, compDetails, taxRules, transactionRegistry2, transactionRegistry, accountMapping, transactionEditor, allocationBook, periodCloseManager, stringSet, ledger2, paymentTerms, oview, entryRegistryStore, prof, flags, issueDate, tpDate, stringValues, formatSettings, jobList, bStatus, bookList, oviewMode, target, vatReturns);

        // restore vat
        aDoc.setVatSubmission(submission);
        aDoc.setVatSubmissionResponse(submissionResponse);
        return aDoc;
    }

    // reads the VAT return registry
    private VatReturnRegistry readRecordSettings(ObjectReader p, int ver) throws IOException {
        // Versions up to 270 have no stored VAT returns and get an empty registry; later versions
        // read it.
        VatReturnRegistry vatReturns = null;

        if (ver <= 270) {
            vatReturns = new VatReturnRegistry();
        } else {
            vatReturns = (VatReturnRegistry) p.read(new StringSetMapSerializer());
        }

        return vatReturns;
    }

    // reads an HMRC submission record
    private TokenResult readHmrcSubmission(ObjectReader p, int ver) throws IOException {
        // Present only for versions above 267; callers get null otherwise, which is also what a
        // version 242 file written while downgrading yields.
        TokenResult submission = null;

        if (ver > 267) {
            submission = (TokenResult) p.read(new HmrcCredentialsSerializer());
        }

        return submission;
    }

    // reads the target settings
    private Target readLedgerSettings(ObjectReader p, int ver) throws IOException {
        Target target = null;

        // Versions below 267 get a new default Target; from 267 on it is read with
        // BankBalanceSerializer.
        if (ver < 267) {
            target = new Target();
        } else {
            target = (Target) p.read(new BankBalanceSerializer());
        }

        return target;
    }

    // reads the currency format
    private CurrencyFormat readAccountsTemplate(ObjectReader p, int ver) throws IOException {
        CurrencyFormat viewMode = null;

        // Up to version 240 the file has no stored format, so the current format from
        // CurrencyFormats is used.
        if (ver <= 240) {
            viewMode = CurrencyFormats.getCurrencyFormat();
        } else {
            viewMode = (CurrencyFormat) p.read(new FlagCodec());
        }

        return viewMode;
    }

    // reads the band stored by older versions
    private Band readOptionalProfile(ObjectReader p, int ver) throws IOException {
        Band prof = null;

        // Example: version 125 reads the band, while version 108 and every version from 202 on
        // return null.
        if (ver != 108 && ver < 202) {
            prof = (Band) p.read(new LedgerSerializer());
        }

        return prof;
    }

    // Reads a set of strings
    private Set readStringSet(ObjectReader p) throws IOException {
        Set set = new HashSet();
        // Stored as a count followed by that many strings; a count of 0 gives an empty set, and a
        // repeated string collapses into one entry.
        int size = p.readInt();

        for (int i = 0; i < size; i++) {
            set.add(p.readString());
        }

        return set;
    }

    // Writes a set of strings
    private void writeStringSet(Set set, ObjectWriter p) throws IOException {
        // Mirror of readStringSet: the size first, then each element cast to String, so the set
        // may hold only strings.
        p.writeInt(set.size());
        for (Iterator it = set.iterator(); it.hasNext();) {
            p.writeString((String) it.next());
        }
    }

    // reads a date
    private Date readDate(ObjectReader p, int ver) throws IOException {
        Date date = null;

        // Files before 160 have no stored dates, so the current time from Clock is used.
        if (ver < 160) {
            date = Clock.now();
        } else {
            date = new Date(p.readLong());
        }

        return date;
    }

    // writes all components of a ledger to disk
    @Override
    public void write(ObjectWriter writer, Object bf) throws IOException {
        // Delegates so that writeDocumentState can also be called directly with a BusinessFile.
        writeDocumentState(writer, (BusinessFile) bf);
    }

    // writes all components of a ledger to disk
    public void writeDocumentState(ObjectWriter p, BusinessFile aDoc) throws IOException {
        // Migrations run before anything is written because they change components written below;
        // diff is the history count stored after the undo history.
        int diff = upgradeLegacyData(aDoc);

        // save vat
        if (!AppConstants.IS_DOWNGRADING) {
            // Submission records exist only in versions above 267, so a downgraded file omits
            // both.
            p.write(new HmrcCredentialsSerializer(), aDoc.getVatSubmission());
            p.write(new HmrcCredentialsSerializer(), aDoc.getVatSubmissionResponse());
        }

        // For the versions this method produces, each codec written here has a counterpart at the
        // same position in read.
        p.write(new FlagCodec(), aDoc.getViewMode());

        p.write(new PrintSettingsSerializer(), aDoc.getFormatSettings());

        p.write(new CollectionCodec(), aDoc.paymentTerms);

        // Written unconditionally; read skips it only for versions up to 169, which this method
        // never produces.
        writeStringSet(aDoc.visibleIds, p);

        p.write(new AccountTreeSerializer(), aDoc.company);

        p.write(new LedgerCodec(), aDoc.contactRegistry);

        p.write(new AllocationSerializer(), aDoc.undoStack);

        p.write(new CompanyCodec(), aDoc.getCompanyDetails());

        p.write(new StringListCodec(), aDoc.footerMessages);

        // a downgraded file keeps no command history
        if (AppConstants.IS_DOWNGRADING) {
            // An empty history with a count of 0 keeps the stream in the version 242 layout while
            // leaving out the commands themselves.
            p.write(new ItemListCodec(), new ArrayList());
            p.writeInt(0);
        } else {
            p.write(new ItemListCodec(), aDoc.getUndoHistory());
            // diff comes from upgradeLegacyData and becomes historySize when the file is read
            // back.
            p.writeInt(diff);
        }

        p.write(new PartyListCodec(), aDoc.getListener());

        p.write(new AccountGroupSerializer(), aDoc.valueTracker);

        // The writer gets the tax liability account; on reading, TransactionReader recovers an
        // account reference that read resolves against the account book.
        p.write(new TransactionWriter(aDoc.taxRules.getTaxLiability()), aDoc.taxCodes);

        p.write(new ScheduleWriter(), aDoc.ledger);

        p.write(new VatAdjustmentWriter(aDoc.ledger), aDoc.dataStore);

        p.write(new LedgerWriter(aDoc.ledger), aDoc.invoiceCalculator);

        p.write(new PostingSerializer(aDoc.ledger), aDoc.totals);

        p.write(new BatchSerializer(aDoc.ledger), aDoc.lineItemEditor);

        // taxRules is written with DefaultAccountsSerializer in the slot that read fills through
        // AccountMapReader.
        p.write(new DefaultAccountsSerializer(), aDoc.taxRules);

        p.write(new AdjustmentListWriter(aDoc.ledger), aDoc.periodClose);

        p.write(new LedgerMapWriter(), aDoc.entryRegistries);

        p.write(new PeriodSerializer(aDoc.valueTracker, aDoc.documentHistory), aDoc.clipboard);

        // Dates are stored as epoch milliseconds; a null issue or tax point date would throw
        // NullPointerException here.
        p.writeLong(aDoc.getIssueDate().getTime());
        p.writeLong(aDoc.getTaxPointDate().getTime());

        if (!AppConstants.IS_DOWNGRADING) {
            // Rounding and VAT returns exist only from versions 267 and 271, so a version 242 file
            // leaves both out and read builds defaults for them.
            p.write(new BankBalanceSerializer(), aDoc.rounding);
            p.write(new StringSetMapSerializer(), aDoc.vatReturns);
        }
    }

    // upgrades data loaded from older versions and returns the history size to save
    private int upgradeLegacyData(BusinessFile aDoc) {
        // diff starts at the stored history index; each migration below that changes data sets it
        // to the current undo history size.
        int diff = aDoc.getHistoryIndex();
        SessionState lStatus = aDoc.getStatus();

        // recompute contact balances from their invoices
        if (lStatus.before240) {
            // Before version 240, contact balances are recomputed: invoice totals are summed per
            // contact and compared with the stored balance.
            Map map = new HashMap();
            List changes = new ArrayList();

            // sum invoice totals per contact
            for (Iterator it = aDoc.getDataStore().getTransactions().iterator(); it.hasNext();) {
                Document transaction = (Document) it.next();

                if (transaction instanceof InvoiceTransaction) {
                    InvoiceTransaction inv = (InvoiceTransaction) transaction;

                    accumulateBalance(map, inv.getParty(), inv.getTotal());
                }

                if (transaction instanceof Invoice) {
                    Invoice bill = (Invoice) transaction;

                    accumulateBalance(map, bill.getContact(), bill.getTotal());
                }
            }

            // record changed contact balances
            for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
                Map.Entry pair = (Map.Entry) it.next();
                Contact2 contact = (Contact2) pair.getKey();
                com.meltalor.business.accounts.Amount oldBalance = contact.getBalance();
                // Example: invoices of 100 and 50 against a stored balance of 120 give add = 30,
                // and adjustBalance brings the balance to 150. A contact whose sum already matches
                // gets no change and no report line, and contacts with no invoices are not touched
                // at all.
                com.meltalor.business.accounts.Amount add = ((com.meltalor.business.accounts.Amount) pair.getValue()).subtract(oldBalance);

                if (!add.isZero()) {
                    contact.adjustBalance(add);

                    com.meltalor.business.accounts.Amount newBalance = contact.getBalance();

                    changes.add(new ReportLine(contact.getName(), contact.getType(), oldBalance, newBalance));
                }
            }

            // The changes are executed as one Node only when at least one balance moved, so a
            // consistent file executes nothing.
            if (!changes.isEmpty()) {
                aDoc.execute(new Node(changes));
            }
        }

        if (lStatus.before147) {
            // Contacts in files before 147 are renumbered, and the history count is moved to the
            // full undo history size.
            aDoc.contactRegistry.renumberAll();
            diff = aDoc.getUndoHistory().size();
        }

        // set the receivable and payable control accounts
        if (lStatus.before157) {
            // The receivable and payable accounts for invoices come from the tax rules' role map
            // and are assigned to both the totals and the invoice calculator.
            Map accounts = aDoc.taxRules.getAccounts();

            com.meltalor.business.accounts.Account2 receivable = (com.meltalor.business.accounts.Account2) accounts.get(AccountRole.ACCOUNTS_RECEIVABLE_FOR_INVOICES);
            com.meltalor.business.accounts.Account2 payable = (com.meltalor.business.accounts.Account2) accounts.get(AccountRole.ACCOUNTS_PAYABLE_FOR_INVOICES);

            aDoc.totals.reassignSupplier(receivable, payable);
            aDoc.invoiceCalculator.reassignSupplierAccount(receivable, payable);
            diff = aDoc.getUndoHistory().size();
        }

        // copy the company website into the invoice notes
        if (lStatus.before168) {
            String notes = aDoc.getCompanyDetails().getWebsite();

            // An empty website leaves the notes and diff unchanged.
            if (!notes.equals("")) {
                aDoc.getInvoiceCalculator().setNotes(notes);
                diff = aDoc.getUndoHistory().size();
            }
        }

        // set supplier balances account
        if (lStatus.before169) {
            // The account is found by name and created only when missing, as an expense account
            // under the root with a zero amount, so an existing account of that name is reused.
            String defaultName = "Uncategorised Expenses";
            com.meltalor.business.accounts.AccountBook charts = aDoc.getAccountBook();
            com.meltalor.business.accounts.Account2 reg = charts.findAccount(defaultName);

            if (reg == null) {
                reg = charts.createAccount(charts.getRootAccount(), defaultName, charts.getAccountType(com.meltalor.business.accounts.AccountType.ExpenseType), com.meltalor.business.accounts.Amount.ZERO);
            }

            // The role map is copied, changed and set back through setAccounts instead of being
            // edited in place.
            Map accounts = new HashMap(aDoc.taxRules.getAccounts());
            accounts.put(AccountRole.DEFAULT_EXPENSE_FOR_SUPPLIER_BALANCE, reg);
            aDoc.taxRules.setAccounts(accounts);
            diff = aDoc.getUndoHistory().size();
        }

        // skip history up to the last revertable financial year start
        if (lStatus.before200) {
            // Scanning from diff, diff ends one past the last FinancialYearStart that canRevert.
            // Example: diff 3, with revertable starts at 4 and 6 in a history of 8, gives diff 7;
            // with none found, diff is unchanged.
            List undoHistory = aDoc.getUndoHistory();

            for (int i = diff; i < undoHistory.size(); i++) {
                Action2 c = (Action2) undoHistory.get(i);

                if (c instanceof FinancialYearStart && ((FinancialYearStart) c).canRevert()) {
                    diff = i + 1;
                }
            }
        }

        // move legacy document setting to print settings
        if (lStatus.before202) {
            // Fonts and labels from the legacy header row are copied into a fresh default
            // template.
            HeaderRow oview = aDoc.selection;
            Map fonts = oview.getFonts();
            DocumentTemplate formatSettings = DocumentTemplate.createDefault(Side.LEFT);

            // Each legacy font key maps to one template font id through toReportFont.
            formatSettings.setFont(FontId.TITLE_FONT_ID, toReportFont((FontSpec) fonts.get(FontKey.TITLE)));
            formatSettings.setFont(FontId.BALANCE_FONT_ID, toReportFont((FontSpec) fonts.get(FontKey.BALANCE)));
            formatSettings.setFont(FontId.COMMENT_FONT_ID, toReportFont((FontSpec) fonts.get(FontKey.COMMENT)));
            formatSettings.setFont(FontId.NAME_FONT_ID, toReportFont((FontSpec) fonts.get(FontKey.COMPANY_NAME)));
            formatSettings.setFont(FontId.ADDRESS_FONT_ID, toReportFont((FontSpec) fonts.get(FontKey.COMPANY_ADDRESS)));
            formatSettings.setFont(FontId.HEADER_FONT_ID, toReportFont((FontSpec) fonts.get(FontKey.FIELD_NAMES)));
            formatSettings.setFont(FontId.NORMAL_FONT_ID, toReportFont((FontSpec) fonts.get(FontKey.FIELD_VALUES)));

            Map formats = formatSettings.getPageLayouts();
            // One labels map is reused for every document type and never cleared, so each type
            // keeps the entries set for earlier types unless they are overwritten. For example,
            // the delivery note keeps the invoice's ID, date and column labels and replaces only
            // its title and address label.
            Map labels = new HashMap();
            Map oldLabels = oview.getLabels();

            labels.put(ReportLabel.TITLE, oldLabels.get(BalanceProvider.INVOICE_TITLE));
            labels.put(ReportLabel.ID_LABEL, oldLabels.get(BalanceProvider.INVOICE_ID));
            labels.put(ReportLabel.DATE_LABEL, oldLabels.get(BalanceProvider.INVOICE_DATE));
            labels.put(ReportLabel.PAGE_LABEL, oldLabels.get(BalanceProvider.INVOICE_PAGE));
            labels.put(ReportLabel.COUNTERPARTY_ADDRESS_LABEL, oldLabels.get(BalanceProvider.INVOICE_ADDRESS));
            labels.put(ReportLabel.COUNTERPARTY_REF_LABEL, oldLabels.get(BalanceProvider.INVOICE_CUSTOMER_REF));
            labels.put(ReportLabel.CREDIT_TERMS_LABEL, oldLabels.get(BalanceProvider.INVOICE_TERMS));
            labels.put(ReportLabel.QUANTITY_COL, oldLabels.get(BalanceProvider.INVOICE_QUANTITY_COLUMN));
            labels.put(ReportLabel.DESCRIPTION_COL, oldLabels.get(BalanceProvider.INVOICE_DESCRIPTION_COLUMN));
            labels.put(ReportLabel.UNIT_PRICE_COL, oldLabels.get(BalanceProvider.INVOICE_PRICE_COLUMN));
            labels.put(ReportLabel.TOTAL_COL, oldLabels.get(BalanceProvider.INVOICE_LINE_TOTAL_COLUMN));
            labels.put(ReportLabel.TAX_COL, oldLabels.get(BalanceProvider.INVOICE_TAX_COLUMN));
            labels.put(ReportLabel.SUBTOTAL_LABEL, oldLabels.get(BalanceProvider.INVOICE_SUBTOTAL));
            labels.put(ReportLabel.TAX_TOTAL_LABEL, oldLabels.get(BalanceProvider.INVOICE_TAX_TOTAL));
            labels.put(ReportLabel.TOTAL_LABEL, oldLabels.get(BalanceProvider.INVOICE_TOTAL));
            labels.put(ReportLabel.PAID_LABEL, oldLabels.get(BalanceProvider.INVOICE_PAID_TO_DATE));
            labels.put(ReportLabel.BALANCE_LABEL, oldLabels.get(BalanceProvider.INVOICE_BALANCE_DUE));
            labels.put(ReportLabel.CONTINUED_NEXT_PAGE, oldLabels.get(BalanceProvider.INVOICE_PAGE_CONTINUED));
            ((Report) formats.get(DocumentType.INVOICE)).applyValues(labels);

            labels.put(ReportLabel.TITLE, oldLabels.get(BalanceProvider.DELIVERY_NOTE_TITLE));
            labels.put(ReportLabel.COUNTERPARTY_ADDRESS_LABEL, oldLabels.get(BalanceProvider.DELIVERY_NOTE_SHIP_TO));
            ((Report) formats.get(DocumentType.DELIVERY_NOTE)).applyValues(labels);

            labels.put(ReportLabel.TITLE, oldLabels.get(BalanceProvider.PURCHASE_INVOICE_TITLE));
            labels.put(ReportLabel.ID_LABEL, oldLabels.get(BalanceProvider.PURCHASE_INVOICE_ID));
            labels.put(ReportLabel.COUNTERPARTY_ADDRESS_LABEL, oldLabels.get(BalanceProvider.SUPPLIER_ADDRESS));
            labels.put(ReportLabel.COUNTERPARTY_REF_LABEL, oldLabels.get(BalanceProvider.PURCHASE_SUPPLIER_REF));
            ((Report) formats.get(DocumentType.PURCHASE_INVOICE)).applyValues(labels);

            labels.put(ReportLabel.TITLE, oldLabels.get(BalanceProvider.PURCHASE_ORDER_TITLE));
            labels.put(ReportLabel.ID_LABEL, oldLabels.get(BalanceProvider.PURCHASE_ORDER_ID));
            // Paid and balance labels are blanked for purchase orders and quotes; the credit note
            // sets them again from the invoice entries because the blanks would otherwise carry
            // over.
            labels.put(ReportLabel.PAID_LABEL, "");
            labels.put(ReportLabel.BALANCE_LABEL, "");
            ((Report) formats.get(DocumentType.PURCHASE_ORDER)).applyValues(labels);

            labels.put(ReportLabel.TITLE, oldLabels.get(BalanceProvider.CREDIT_NOTE_TITLE));
            labels.put(ReportLabel.ID_LABEL, oldLabels.get(BalanceProvider.CREDIT_NOTE_ID));
            labels.put(ReportLabel.COUNTERPARTY_REF_LABEL, oldLabels.get(BalanceProvider.CREDIT_NOTE_CUSTOMER_REF));
            labels.put(ReportLabel.COUNTERPARTY_ADDRESS_LABEL, oldLabels.get(BalanceProvider.CREDIT_NOTE_ADDRESS));

            labels.put(ReportLabel.PAID_LABEL, oldLabels.get(BalanceProvider.INVOICE_PAID_TO_DATE));
            labels.put(ReportLabel.BALANCE_LABEL, oldLabels.get(BalanceProvider.INVOICE_BALANCE_DUE));
            ((Report) formats.get(DocumentType.CREDIT_NOTE)).applyValues(labels);

            labels.put(ReportLabel.TITLE, oldLabels.get(BalanceProvider.PURCHASE_CREDIT_NOTE_TITLE));
            labels.put(ReportLabel.ID_LABEL, oldLabels.get(BalanceProvider.PURCHASE_CREDIT_NOTE_ID));
            labels.put(ReportLabel.COUNTERPARTY_ADDRESS_LABEL, oldLabels.get(BalanceProvider.SUPPLIER_ADDRESS));
            labels.put(ReportLabel.COUNTERPARTY_REF_LABEL, oldLabels.get(BalanceProvider.PURCHASE_SUPPLIER_REF));
            ((Report) formats.get(DocumentType.PURCHASE_CREDIT_NOTE)).applyValues(labels);

            labels.put(ReportLabel.TITLE, oldLabels.get(BalanceProvider.QUOTE_TITLE));
            labels.put(ReportLabel.ID_LABEL, oldLabels.get(BalanceProvider.QUOTE_ID));
            labels.put(ReportLabel.COUNTERPARTY_ADDRESS_LABEL, oldLabels.get(BalanceProvider.QUOTE_ADDRESS));
            labels.put(ReportLabel.COUNTERPARTY_REF_LABEL, oldLabels.get(BalanceProvider.QUOTE_CUSTOMER_REF));
            labels.put(ReportLabel.PAID_LABEL, "");
            labels.put(ReportLabel.BALANCE_LABEL, "");
            ((Report) formats.get(DocumentType.QUOTE)).applyValues(labels);

            labels.put(ReportLabel.TITLE, oldLabels.get(BalanceProvider.STATEMENT_TITLE));
            labels.put(ReportLabel.COUNTERPARTY_ADDRESS_LABEL, oldLabels.get(BalanceProvider.INVOICE_ADDRESS));
            labels.put(ReportLabel.DATE_COL, oldLabels.get(BalanceProvider.STATEMENT_INVOICE_DATE));
            labels.put(ReportLabel.ID_COL, oldLabels.get(BalanceProvider.STATEMENT_INVOICE_NO));
            labels.put(ReportLabel.DESCRIPTION_COL, oldLabels.get(BalanceProvider.STATEMENT_INVOICE_DESC));
            labels.put(ReportLabel.TOTAL_COL, oldLabels.get(BalanceProvider.STATEMENT_INVOICE_TOTAL));
            labels.put(ReportLabel.PAID_COL, oldLabels.get(BalanceProvider.STATEMENT_INVOICE_PAID));
            labels.put(ReportLabel.BALANCE_COL, oldLabels.get(BalanceProvider.STATEMENT_INVOICE_BALANCE));
            labels.put(ReportLabel.TOTAL_LABEL, oldLabels.get(BalanceProvider.STATEMENT_TOTAL_DUE));
            labels.put(ReportLabel.ABOVE_90_DAYS_OVERDUE_LABEL, oldLabels.get(BalanceProvider.STATEMENT_ABOVE_90_DAYS_OVERDUE));
            labels.put(ReportLabel.TO_90_DAYS_OVERDUE_LABEL, oldLabels.get(BalanceProvider.STATEMENT_TO_90_DAYS_OVERDUE));
            labels.put(ReportLabel.TO_60_DAYS_OVERDUE_LABEL, oldLabels.get(BalanceProvider.STATEMENT_TO_60_DAYS_OVERDUE));
            labels.put(ReportLabel.TO_30_DAYS_OVERDUE_LABEL, oldLabels.get(BalanceProvider.STATEMENT_TO_30_DAYS_OVERDUE));
            labels.put(ReportLabel.NOT_OVERDUE_LABEL, oldLabels.get(BalanceProvider.STATEMENT_NOT_OVERDUE));
            ((Report) formats.get(DocumentType.CUSTOMER_STATEMENT)).applyValues(labels);

            labels.put(ReportLabel.TITLE, oldLabels.get(BalanceProvider.RECEIPT_TITLE));
            labels.put(ReportLabel.ID_LABEL, oldLabels.get(BalanceProvider.RECEIPT_ID));
            labels.put(ReportLabel.AMOUNT_LABEL, oldLabels.get(BalanceProvider.RECEIPT_AMOUNT));
            labels.put(ReportLabel.COUNTERPARTY_ADDRESS_LABEL, oldLabels.get(BalanceProvider.RECEIPT_ADDRESS));
            labels.put(ReportLabel.MEMO_LABEL, oldLabels.get(BalanceProvider.RECEIPT_DESCRIPTION));

            // For receipts the ID and total column entries are set to null, and the payment column
            // labels are added.
            labels.put(ReportLabel.ID_COL, null);
            labels.put(ReportLabel.TOTAL_COL, null);
            labels.put(ReportLabel.DATE_COL, oldLabels.get(BalanceProvider.PAYMENT_DATE_COLUMN));
            labels.put(ReportLabel.COUNTERPARTY_REF_COL, oldLabels.get(BalanceProvider.PAYMENT_CONTACT_REF_COLUMN));
            labels.put(ReportLabel.APPLIED_COL, oldLabels.get(BalanceProvider.PAYMENT_APPLIED_COLUMN));
            labels.put(ReportLabel.OTHER_PAYMENTS_COL, oldLabels.get(BalanceProvider.PAYMENT_OTHER_COLUMN));
            labels.put(ReportLabel.BALANCE_COL, oldLabels.get(BalanceProvider.PAYMENT_BALANCE_COLUMN));
            ((Report) formats.get(DocumentType.RECEIPT)).applyValues(labels);

            labels.put(ReportLabel.TITLE, oldLabels.get(BalanceProvider.PAYMENT_NOTICE_TITLE));
            labels.put(ReportLabel.ID_LABEL, oldLabels.get(BalanceProvider.PAYMENT_NOTICE_ID));

            labels.put(ReportLabel.COUNTERPARTY_ADDRESS_LABEL, oldLabels.get(BalanceProvider.PAYMENT_NOTICE_ADDRESS));
            ((Report) formats.get(DocumentType.PAYMENT_NOTICE)).applyValues(labels);

            // Whether getCurrentOperation returns a band decides how non-fixed report elements are
            // shifted, and that band becomes the template's first band.
            Band band = aDoc.getCurrentOperation();
            boolean hasProfile = band != null;

            // shift report elements
            shiftReportLines(formats, hasProfile);

            // Text labels start from the template defaults and take legacy values for the VAT
            // summary, contact details, payment tables and page number divider.
            Map htmlLabels = DocumentTemplate.defaultLabels();

            htmlLabels.put(TextLabel.VAT_SUMMARY_TITLE, oldLabels.get(BalanceProvider.INVOICE_VAT_SUMMARY_TITLE));
            htmlLabels.put(TextLabel.VAT_SUMMARY_LINE, oldLabels.get(BalanceProvider.INVOICE_VAT_SUMMARY_LINE));
            htmlLabels.put(TextLabel.FAX_LABEL, oldLabels.get(BalanceProvider.CONTACT_FAX));
            htmlLabels.put(TextLabel.EMAIL_LABEL, oldLabels.get(BalanceProvider.CONTACT_EMAIL));
            htmlLabels.put(TextLabel.PHONE_LABEL, oldLabels.get(BalanceProvider.CONTACT_PHONE));
            htmlLabels.put(TextLabel.VAT_REG_NUM_LABEL, oldLabels.get(BalanceProvider.CONTACT_VAT_REG_NO));
            htmlLabels.put(TextLabel.COMPANY_NUM_LABEL, oldLabels.get(BalanceProvider.CONTACT_COMPANY_NO));
            htmlLabels.put(TextLabel.APPLIED_TO_INVOICES, oldLabels.get(BalanceProvider.PAYMENT_INVOICES_TABLE));
            htmlLabels.put(TextLabel.APPLIED_TO_CREDIT_NOTES, oldLabels.get(BalanceProvider.PAYMENT_CREDIT_TABLE));
            htmlLabels.put(TextLabel.ID_COLUMN_FOR_INVOICES, oldLabels.get(BalanceProvider.PAYMENT_INVOICE_ID_COLUMN));
            htmlLabels.put(TextLabel.ID_COLUMN_FOR_CREDIT_NOTES, oldLabels.get(BalanceProvider.PAYMENT_CREDIT_ID_COLUMN));
            htmlLabels.put(TextLabel.TOTAL_COLUMN_FOR_INVOICES, oldLabels.get(BalanceProvider.PAYMENT_INVOICE_TOTAL_COLUMN));
            htmlLabels.put(TextLabel.TOTAL_COLUMN_FOR_CREDIT_NOTES, oldLabels.get(BalanceProvider.PAYMENT_CREDIT_TOTAL_COLUMN));
            htmlLabels.put(TextLabel.PAGE_NUM_DIVIDER, oldLabels.get(BalanceProvider.INVOICE_PAGE_NUMBER_DIVIDER));
            formatSettings.setLabels(htmlLabels);

            formatSettings.setFirstBand(band);

            // The new template replaces the document's format settings before reset is called.
            aDoc.setFormatSettings(formatSettings);
            aDoc.reset();

            List undoHistory = aDoc.getUndoHistory();

            // As in the year-start scan, diff moves one past the last InvoiceTemplateSettings at
            // or after its current value.
            for (int i = diff; i < undoHistory.size(); i++) {
                Action2 c = (Action2) undoHistory.get(i);

                if (c instanceof InvoiceTemplateSettings) {
                    diff = i + 1;
                }
            }
        }

        return diff;
    }

    // add a balance to a contact balance
    private void accumulateBalance(Map map, Contact2 contact, com.meltalor.business.accounts.Amount amount) {
        // A contact seen for the first time starts from zero; example: adding 40 and then 60
        // leaves 100 in the map.
        com.meltalor.business.accounts.Amount current = (com.meltalor.business.accounts.Amount) map.get(contact);

        if (current == null) {
            current = com.meltalor.business.accounts.Amount.ZERO;
        }

        map.put(contact, current.add(amount));
    }

    // shift report fields for header or profile
    private void shiftReportLines(Map formats, boolean hasProfile) {
        // shift fields
        for (DocumentType type : DocumentType.copyValues()) {
            // Each element of each document type's report is shifted exactly once by adding an
            // offset to its y coordinate.
            for (Iterator it = ((Report) formats.get(type)).getElements().iterator(); it.hasNext();) {
                ReportElement grid = (ReportElement) it.next();

                // Order of choice: fixed elements get -25 whether or not a band exists; otherwise
                // +25 when a band exists; without a band, page numbers get +457 and all remaining
                // elements get -125.
                if (isFixedLine(grid)) {
                    moveReportLine(grid, -25);
                } else if (hasProfile) {
                    moveReportLine(grid, 25);
                } else if (grid instanceof PageNumber) {
                    moveReportLine(grid, 457);
                } else {
                    moveReportLine(grid, -125);
                }
            }
        }
    }

    // move a document field vertically
    private void moveReportLine(ReportElement field, int offset) {
        Rect bounds = field.getBounds();

        // A new Rect is built with only y changed; example: y 100 with offset -25 becomes 75, and
        // x, width and height stay the same.
        field.setBounds(new Rect(bounds.x, bounds.y + offset, bounds.width, bounds.height));
    }

    // check whether a field is at a fixed y position
    private boolean isFixedLine(ReportElement grid) {
        boolean isFixed = false;

        // Tables and column layouts are always fixed; a single field layout is fixed only when its
        // first cell's default key is the title or the payment table label; any other element is
        // not fixed.
        if (grid instanceof TableElement || grid instanceof ColumnLayout) {
            isFixed = true;
        } else if (grid instanceof SingleFieldLayout) {
            ReportCell c = (ReportCell) grid.getCells().get(0);
            Enum label = c.getDefaultKey();

            if (label == ReportLabel.TITLE || label == ReportLabel.PAYMENT_TABLE_LABEL) {
                isFixed = true;
            }
        }

        return isFixed;
    }

    // convert a legacy font spec to a report font
    private static ReportFont toReportFont(FontSpec f) {
        // Family and style code are kept and the size is multiplied by 3, so a size 10 legacy font
        // becomes 30.
        return new ReportFont(f.family, f.size * 3, f.style.code, toReportPosition(f.color));
    }

    // convert a legacy position to a report position
    private static Color2 toReportPosition(RgbColor position) {
        // The red, green and blue components are copied unchanged into the report colour.
        return new Color2(position.red, position.green, position.blue);
    }

    // returns the current version
    @Override
    public int getTypeId() {
        // The version stamped on output: 242 while downgrading, matching the parts
        // writeDocumentState leaves out, and NEW_VERSION otherwise.
        return AppConstants.IS_DOWNGRADING ? 242 : NEW_VERSION;
    }

    // returns supported versions to load
    @Override
    public int[] getTypeIds() {
        // These are the versions read accepts; read branches only on thresholds, so each listed
        // version takes the paths of the range it falls in.
        return new int[]{108, 125, 147, 151, 157, 160, 168, 169, 199, 200, 202, 222, 240, 242, 267, 267, 270, 274, NEW_VERSION};
    }

    // returns the document class to be supported
    @Override
    public Class getValueClass() {
        // BusinessFile is the class this codec reads and writes.
        return BusinessFile.class;
    }
}
