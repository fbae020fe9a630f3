/*
 * The reports view. The constructor registers the options and refresh actions and builds the fixed
 * list of reports: five per contact type, followed by the accounting, VAT and CIS reports.
 * selectReport, and later updateSelection, build the selected report on the current business
 * model. The result is handed to the output actions as a ReportPrintSource, and refreshState then
 * fires, which is also the view's title change source. openDrillDown turns a row's key into an
 * account, account-and-job, contact or transaction view. The open methods show the matching editor
 * through the host's dispatcher.
 */
package com.meltalor.h.home;

import com.meltalor.allocation.AllocationFactory;
import com.meltalor.allocation.DocumentEditor;
import com.meltalor.allocation.PaymentEditor;
import com.meltalor.allocation.TransactionActions;
import com.meltalor.allocation.TransactionEditor;
import com.meltalor.business.BusinessFile;
import com.meltalor.business.ContactType;
import com.meltalor.business.CreditNote;
import com.meltalor.business.Document;
import com.meltalor.business.Invoice;
import com.meltalor.business.Invoice2;
import com.meltalor.business.JournalTransaction;
import com.meltalor.business.Transaction;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.history.Workspace;
import com.meltalor.business.report.PeriodRange;
import com.meltalor.business.report.PeriodReport;
import com.meltalor.business.report.ReportType;
import com.meltalor.business.report.ReportRow;
import com.meltalor.business.report.RowKey;
import com.meltalor.ui.ActionSetValidator;
import com.meltalor.ui.IconFile;
import com.meltalor.ui.MenuAction;
import com.meltalor.ui.ValueHolder;
import com.meltalor.util.ChangeSource;
import com.meltalor.util.ListenerList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * The reports view: the reports on offer by category, the one selected and the result built for
 * it. A row of the result that stands for an account, contact or transaction opens it.
 */
public class ReportsPanel extends BasePanel {
	final Workspace business;
	/**
	 * A raw list that is filled only in the constructor. Its order is the order in which the
	 * reports are offered: customers first, then suppliers, then the rest.
	 */
	private final List reports = new ArrayList();
	/**
	 * Package-visible and null until a report is selected.
	 */
	Report selectedReport;
	/**
	 * Null while no report is selected. It is replaced on every updateSelection.
	 */
	private PeriodReport selectedResult;
	/**
	 * Fired at the end of every updateSelection. Both added actions are given it as their change
	 * source, and createModel returns it.
	 */
	private final ListenerList refreshState = new ListenerList();

	public ReportsPanel(Workspace business, ActionSetValidator host) {
		super(host, "Reports", IconFile.REPORT);
		Validate.notNull(business);
		this.business = business;
		// The options and refresh actions listen on refreshState, so they are re-checked each time
		// the selection or its result changes.
		putAction(MenuAction.EDIT, new ConfigureReportAction(this, "Options...", refreshState));
		putAction(MenuAction.REFRESH_REPORT, new SubmitReportAction(this, "Refresh", refreshState));
		addReports(ContactType.CUSTOMER, ReportCategory.CUSTOMERS);
		addReports(ContactType.SUPPLIER, ReportCategory.SUPPLIERS);
		// The balance sheet entries take a boolean where the comparison passes true, plus their
		// own empty holder.
		reports.add(new AccountListProvider("Balance Sheet", "Assets, liabilities and capital at a date", false, new ValueHolder()));
		reports.add(new AccountListProvider("Balance Sheet Comparison", "The balance sheet at this and last month end", true, new ValueHolder()));
		// Both profit and loss entries default to PeriodRange.thisMonthVsLastMonth; only the last
		// argument, byJob, differs.
		reports.add(new ProfitAndLossReportItem("Profit and Loss", "Income and expenses in each period", true, ReportCategory.ACCOUNTING, PeriodRange.thisMonthVsLastMonth(), new ValueHolder(), false));
		reports.add(new ProfitAndLossReportItem("Profit and Loss by Job", "Income and expenses of each job or department", true, ReportCategory.ACCOUNTING, PeriodRange.thisMonthVsLastMonth(), new ValueHolder(), true));
		reports.add(new PeriodReportItem("Trial Balance", "Debit and credit balance of each account at a date", ReportCategory.ACCOUNTING, new ValueHolder()));
		reports.add(new ContactReportItem(this, "Nominal Ledger", "The transactions of each account", false, ReportCategory.ACCOUNTING, PeriodRange.thisMonth(), new ValueHolder()));
		reports.add(new VatReturnReportItem(this, "VAT Period Detail", "The transactions behind each box of the VAT return"));
		reports.add(new TaxReportItem(this, "EC Sales List Detail", "Sales to VAT registered customers in other EU countries"));
		reports.add(new CashBasisReportItem(this, "ITSA Quarterly Update Detail", "Income and expenses for an ITSA quarterly update", ReportCategory.VAT));
		reports.add(new SummaryReportItem(this, "CIS Deducted From Suppliers", "Deductions made from subcontractors under the Construction Industry Scheme", false, ReportCategory.CIS, PeriodRange.thisMonth(), new ValueHolder(), ContactType.SUPPLIER));
		reports.add(new SummaryReportItem(this, "CIS Deducted By Customers", "Deductions suffered from contractors under the Construction Industry Scheme", false, ReportCategory.CIS, PeriodRange.thisMonth(), new ValueHolder(), ContactType.CUSTOMER));
	}

	private void addReports(ContactType type, ReportCategory category) {
		// Each contact type gets five entries. The descriptions use type.label, lower-cased in the
		// middle of a sentence. For example, a label of "Customer" gives "Each customer's
		// transactions in a period".
		reports.add(new StatementReportItem(this, "Invoice Summary", type.label + " invoices in a period", false, category, PeriodRange.thisMonth(), new ValueHolder(), type));
		// Both JobReportItem entries take their title from ReportType.titleFor(type) and differ
		// only in the ReportType they are given.
		reports.add(new JobReportItem(this, ReportType.STATEMENTS.titleFor(type), "Each " + type.label.toLowerCase() + "'s transactions in a period", false, category, PeriodRange.thisMonth(), new ValueHolder(), type, ReportType.STATEMENTS));
		reports.add(new JobReportItem(this, ReportType.BALANCES.titleFor(type), "Each " + type.label.toLowerCase() + "'s invoices, payments and balance", false, category, PeriodRange.thisMonth(), new ValueHolder(), type, ReportType.BALANCES));
		reports.add(new OverdueReportItem(this, "Outstanding Invoices", "Unpaid " + type.label.toLowerCase() + " invoices by age", category, type));
		reports.add(new LedgerReportItem(this, type.label + " Details", "Contact details of each " + type.label.toLowerCase(), category, type));
	}

	public List<Report> getReports() {
		// A read-only view of the live list, not a copy.
		return Collections.unmodifiableList(reports);
	}

	public Report getSelectedReport() {
		return selectedReport;
	}

	public PeriodReport getSelectedResult() {
		return selectedResult;
	}

	/**
	 * Fires whenever the selected report or its result changes.
	 */
	public ChangeSource getRefreshState() {
		return refreshState;
	}

	public void selectReport(Report report) {
		// Passing null clears the result, because updateSelection then builds nothing.
		selectedReport = report;
		updateSelection();
	}

	/**
	 * Builds the selected report again, for its current value.
	 */
	void updateSelection() {
		// Building runs synchronously on the current model, every time this is called.
		selectedResult = selectedReport == null ? null : selectedReport.buildReport(business.getModel());
		// When the result is null, the output actions are not updated and keep the selection they
		// were last given.
		if (selectedResult != null)
			setPreviewSettings(business, new ReportPrintSource(selectedResult));
		// Fires whether or not anything was built, so listeners also hear about a cleared
		// selection.
		refreshState.fire();
	}

	/**
	 * The report is to be built for the value chosen in its options.
	 */
	void fireSelection(Report report, Object value) {
		// Only the value is stored. The shown result is unchanged until updateSelection runs.
		report.setValue(value);
	}

	@Override
	public String getTitle() {
		// An empty string while there is no result.
		return selectedResult == null ? "" : selectedResult.title;
	}

	@Override
	public ChangeSource createModel() {
		return refreshState;
	}

	public boolean canOpen(ReportRow row) {
		// Only rows that carry a source key can be opened.
		return row != null && row.source != null;
	}

	/**
	 * Accounts, contacts and account-and-job rows show their transactions; a transaction row opens
	 * its editor.
	 */
	public void openDrillDown(ReportRow row) {
		// Calling this with a row that canOpen rejects throws IllegalArgumentException.
		Validate.isTrue(canOpen(row));
		RowKey key = row.source;
		BusinessFile file = business.getModel();
		switch (key.type) {
			case ACCOUNT:
				// The account found by id is cast to Account2; both reference arguments are passed
				// as null.
				host.business.onAccountChanged((Account2) file.getCompany().getAccount(key.id), null, null);
				break;
			case ACCOUNT_ACTIVITY:
				// Same as the ACCOUNT case, but the row's firstRef and secondRef are passed on.
				host.business.onAccountChanged((Account2) file.getCompany().getAccount(key.id), key.firstRef, key.secondRef);
				break;
			case ACCOUNT_AND_JOB:
				host.business.onAccountJobChanged(file.getCompany().getAccount(key.id),
						key.jobId == -1 ? null : file.valueTracker.getJob(key.jobId), key.firstRef, key.secondRef);
				break;
			case CONTACT:
				host.business.onContactChanged(file.contactRegistry.getContact(key.id), null, null);
				break;
			case TRANSACTION:
				// The transaction is looked up by the key's id and given a ReportEventListener
				// built on this panel.
				Document document = file.getDataStore().getTransactionById(key.id);
				document.applyAdjustment(new ReportEventListener(this));
				break;
			default:
				// A key type not listed above throws, naming the type.
				throw new RuntimeException("Unknown row: " + key.type);
		}
	}

	void openCreditNote(CreditNote creditNote) {
		// Every open method here follows the same steps: get a screen from the host for the editor
		// class, build the editor, and show it through the dispatcher registered for that class.
		PaymentEditor editor = AllocationFactory.createForCreditNote(host.createScreen(business, PaymentEditor.class), creditNote);
		host.dispatcher.get(PaymentEditor.class).show(editor);
	}

	void openGeneralLedgerRow(JournalTransaction journal) {
		TransactionEditor editor = TransactionEditor.edit(host.createScreen(business, TransactionEditor.class), journal);
		host.dispatcher.get(TransactionEditor.class).show(editor);
	}

	/**
	 * Invoices, quotes and transfers open the document editor.
	 */
	void openLedgerEntry(Invoice2 entry) {
		DocumentEditor editor = DocumentEditor.editDocument(host.createScreen(business, DocumentEditor.class), entry);
		host.dispatcher.get(DocumentEditor.class).show(editor);
	}

	void openTransaction(Transaction transaction) {
		// Existing transactions open in a PaymentEditor built by TransactionActions.create.
		PaymentEditor editor = TransactionActions.create(host.createScreen(business, PaymentEditor.class), transaction);
		host.dispatcher.get(PaymentEditor.class).show(editor);
	}

	void openInvoice(Invoice invoice) {
		// Invoices open in a PaymentEditor built by AllocationFactory.fromPaymentNew.
		PaymentEditor editor = AllocationFactory.fromPaymentNew(host.createScreen(business, PaymentEditor.class), invoice);
		host.dispatcher.get(PaymentEditor.class).show(editor);
	}
}
