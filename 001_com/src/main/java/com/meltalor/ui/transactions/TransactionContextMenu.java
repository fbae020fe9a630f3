/*
 * Builds the transactions panel for a report model. The constructor registers a reload listener,
 * installs each menu action under its MenuAction key, and then sets up print previews that swap as
 * the selection changes. The selection-based actions share the selection's change source and read
 * the current transaction through currentTransaction. Subclasses can narrow the panel through
 * supportsSelection, supportsEditing and createListReport, which the constructor already calls.
 */
package com.meltalor.ui.transactions;

import com.meltalor.business.Document;
import com.meltalor.business.history.Workspace;
import com.meltalor.ui.ActionSetValidator;
import com.meltalor.ui.DialogContext;
import com.meltalor.ui.HistoryState;
import com.meltalor.ui.MenuAction;
import com.meltalor.h.actions.BaseAction;
import com.meltalor.h.actions.CopyTransactionAction;
import com.meltalor.h.actions.DeleteTransactionAction2;
import com.meltalor.h.actions.EditTransactionAction;
import com.meltalor.h.actions.GeneralTransactionAction;
import com.meltalor.ui.actions.ListActions;
import com.meltalor.h.actions.NewDocumentAction;
import com.meltalor.h.actions.OutputFormat;
import com.meltalor.h.actions.PayMoneyAction;
import com.meltalor.h.actions.ReceiveMoneyAction;
import com.meltalor.ui.action.SelectionAction;
import com.meltalor.allocation.DocumentType;
import com.meltalor.h.home.BasePanel;
import com.meltalor.invoiceprint.InvoiceReport;
import com.meltalor.h.receipt.PrintSelection;
import com.meltalor.h.receipt.ReportBase;
import com.meltalor.util.ChangeSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.Validate;

public class TransactionContextMenu extends BasePanel {
	final ReportModel context;
	private final ListActions listActions;

	public TransactionContextMenu(ReportModel context, ActionSetValidator host) {
		super(host, context.getTitle(), context.getDescriptor());
		Validate.notNull(context);
		this.context = context;
		
		TransactionSelection selection = context.getSelection();
		// Reload events are routed to ReloadListener, which shows a refresh command for this
		// panel.
		context.getReloadNotifier().addListener(new ReloadListener(this, host, context));
		// One change source, the selection's event stream, is shared by the five selection-based
		// actions created below.
		ChangeSource changeSource = selection.getEvents();

		Workspace workspace = context.getWorkspace();
		putAction(MenuAction.NEW_INVOICE, new NewDocumentAction(host, workspace, DocumentType.SALES_INVOICE));
		putAction(MenuAction.NEW_MONEY_OUT, new PayMoneyAction(host, workspace));
		putAction(MenuAction.NEW_MONEY_IN, new ReceiveMoneyAction(host, workspace));
		putAction(MenuAction.NEW_GENERAL_TRANSACTION, new GeneralTransactionAction(host, workspace));
		putAction(MenuAction.NEW_CREDIT_NOTE, new NewDocumentAction( //
			host, //
			workspace, //
			DocumentType.SALES_CREDIT_NOTE));
		putAction(MenuAction.NEW_QUOTE, new NewDocumentAction(host, workspace, DocumentType.QUOTE));
		putAction(MenuAction.REFUND_FOR_SELECTED_CREDIT, createRefundAction(changeSource));
		putAction(MenuAction.ALLOCATE_SELECTED_CREDIT, createAllocateCreditAction(changeSource));
		putAction(MenuAction.PAYMENT_FOR_SELECTED_INVOICE, createPaymentAction(changeSource));
		putAction(MenuAction.INVOICE_FOR_SELECTED_QUOTE, createCopyToInvoiceAction(changeSource));
		putAction(MenuAction.SHOW_RELATED, createShowRelatedAction(changeSource));
		putAction(MenuAction.EDIT, new EditTransactionAction(selection, host));
		putAction(MenuAction.CLONE, new CopyTransactionAction(selection, host));
		putAction(MenuAction.DELETE, new DeleteTransactionAction2(selection, host));
		putAction(MenuAction.PRINT_LIST, createListAction(OutputFormat.PRINT));
		putAction(MenuAction.EXPORT_LIST_TO_XLS, createListAction(OutputFormat.EXPORT_TO_XLS));
		ListActions listActions = new ListActions(context.getSelection().getColumns(), host.dialogs);
		this.listActions = listActions;
		// This runs last because it calls the overridable createListReport and reads the
		// selection.
		addPrintPreviewAction();
	}

	/**
	 * PRINT gets the print title, and any other format gets the spreadsheet title.
	 */
	private BaseAction createListAction(OutputFormat format) {
		String title = format == OutputFormat.PRINT ? "Print List..." : "Export to Spreadsheet...";
		return new PrintExportAction(this, title, format);
	}

	/**
	 * Assembles two PrintSelection setups. The multi set offers the list report, the invoice
	 * report and, when enabled, a delivery-note selection and the customer receipt. Its documents
	 * are the customer receipt, if editing is supported, followed by the invoice report. The
	 * single set offers the list report, the single-transaction report and, when selection is
	 * supported, the report from SingleTransactionReport.create. Its only document is the
	 * single-transaction report.
	 */
	private void addPrintPreviewAction() {
		ReportBase report = createListReport();
		InvoiceReport invoiceReport = new InvoiceReport(context.getSelection());
		List documents = new ArrayList();
		List selectionSources = new ArrayList();
		selectionSources.add(report);
		selectionSources.add(invoiceReport);
		if (supportsSelection())
			selectionSources.add(new DeliveryNoteSelection(context));

		if (supportsEditing()) {
			CustomerSource customerSource = new CustomerSource(context);
			selectionSources.add(customerSource);
			documents.add(customerSource);
		}
		// The report array is fixed here, so later additions to selectionSources would not reach
		// it.
		ReportBase reportSet[] = (ReportBase[]) selectionSources.toArray(new ReportBase[0]);
		documents.add(invoiceReport);
		Workspace store = context.getWorkspace();
		PrintSelection multipleReports = PrintSelection.ofList(store, documents, reportSet);
		SingleTransactionReport singleReport = new SingleTransactionReport(context);
		List singleReportSet = new ArrayList();
		singleReportSet.add(report);
		singleReportSet.add(singleReport);
		if (supportsSelection())
			singleReportSet.add(SingleTransactionReport.create(context));
		PrintSelection singleReports = new PrintSelection(store, Arrays.asList(new ReportBase[] { singleReport }), singleReportSet);
		TransactionSelection selection = context.getSelection();
		SelectionModeListener modeListener = new SelectionModeListener(this, selection, singleReports, multipleReports);
		// Applying once now gives the panel print settings before any selection event arrives, and
		// the listener ignores the null argument.
		modeListener.stateChanged(null);
		// Registered after the first apply, so that later selection changes keep the setup in step
		// with the row count.
		selection.getEvents().addListener(modeListener);
	}

	/**
	 * When overridden to false, the delivery-note selection and the extra single-transaction
	 * report are left out.
	 */
	protected boolean supportsSelection() {
		return true;
	}

	/**
	 * When false, the customer receipt source is left out of both the report list and the
	 * documents.
	 */
	protected boolean supportsEditing() {
		return true;
	}

	/**
	 * Called by addPrintPreviewAction during construction and again by PrintExportAction on each
	 * print or export, and each call here yields a new ItemSelectionFactory.
	 */
	protected ReportBase createListReport() {
		return new ItemSelectionFactory(this);
	}

	private SingleSelectionAction createAllocateCreditAction(ChangeSource changeSource) {
		return new AllocateCreditAction(this, "Allocate Selected Credit", changeSource);
	}

	private SingleSelectionAction createRefundAction(ChangeSource changeSource) {
		return new RefundAction(this, "Refund For Selected Credit", changeSource);
	}

	private SelectionAction createCopyToInvoiceAction(ChangeSource changeSource) {
		// The title is empty because CopyToInvoiceAction supplies its own text through getLabel
		// and getCommandLabel.
		return new CopyToInvoiceAction(this, "", changeSource);
	}

	private SingleSelectionAction createPaymentAction(ChangeSource changeSource) {
		return new PaymentAction(this, "Payment For Selected Invoice", changeSource);
	}

	private SingleSelectionAction createShowRelatedAction(ChangeSource changeSource) {
		return new ShowRelatedAction(this, "Show Related &Transactions", changeSource);
	}

	/**
	 * Each call creates a new screen for the key in the model's workspace. The actions use it as
	 * the context for the editor they build.
	 */
	protected DialogContext getComponent(Class key) {
		Workspace workspace = context.getWorkspace();
		return host.createScreen(workspace, key);
	}

	public ReportModel getContext() {
		return context;
	}

	@Override
	public String getTitle() {
		return context.getName();
	}

	@Override
	public ChangeSource createModel() {
		return context.getChangeSource();
	}

	/**
	 * Returns whatever the selection currently holds, which may be a document that is not an
	 * invoice, and the actions narrow it by type.
	 */
	final Document currentTransaction() {
		return context.getSelection().getSelectedTransaction();
	}

	@Override
	public void onActivate() {
		// Each activation reloads the report model.
		context.reload();
	}

	public String getTitleKey() {
		return context.getTitle();
	}

	@Override
	public HistoryState createState() {
		// Restores with the model's current settings, whereas openSearch builds a filter.
		return new ReportRefreshCommand(context);
	}

	/**
	 * Builds an all-transactions filter for the date range and criteria, and wraps it in a refresh
	 * command without running it, so the caller decides when to apply it.
	 */
	public HistoryState openSearch(String fromDate, String toDate, List criteria) {
		ListingSettings filter = context.createFilter(TransactionFilter.ALL_TRANSACTIONS, fromDate, toDate, true, criteria);
		return new ReportRefreshCommand(context, filter);
	}

	public ListActions getListActions() {
		return listActions;
	}

}
