/*
 * Home panel for a list of contacts of one type. It registers the menu actions that work on the
 * current selection: new, edit, delete, related transactions, invoice, payment, print and export,
 * and the inactive toggles, plus statements for customer lists. A listener keeps those actions in
 * step with selection changes, and the panel also builds the print and report choices. Every
 * action holds this panel as its owner and reads the shared ContactListModel through it, so that
 * model's selection is the state they all share. The title, icon and several labels come from the
 * contact type's label.
 */
package com.meltalor.h.home;

import com.meltalor.business.ContactType;
import com.meltalor.business.history.Workspace;
import com.meltalor.h.actions.BaseAction;
import com.meltalor.ui.actions.CommandGroup;
import com.meltalor.h.actions.OutputFormat;
import com.meltalor.h.receipt.PrintSelection;
import com.meltalor.h.receipt.ReportBase;
import com.meltalor.ui.ActionSetValidator;
import com.meltalor.ui.ContactListModel;
import com.meltalor.ui.DialogContext;
import com.meltalor.ui.IconFile;
import com.meltalor.ui.MenuAction;
import com.meltalor.util.ChangeSource;
import com.meltalor.util.StateListener;

import java.text.MessageFormat;
import java.util.Arrays;

import org.apache.commons.lang.Validate;

public class ContactListPanel extends BasePanel {

	/**
	 * Package-visible so the action classes in this package can reach the session and selection
	 * directly.
	 */
	final ContactListModel contacts;
	private final CommandGroup toolbarCommands;

	public ContactListPanel(ContactListModel contacts, ActionSetValidator notifyRegistry) {
		// buildTitle and iconFor are static because instance methods cannot be called in the
		// arguments of super(...); iconFor throws for any type other than customer or supplier.
		super(notifyRegistry, buildTitle(contacts), iconFor(contacts.getContactType()));
		Validate.notNull(contacts);
		this.contacts = contacts;
		putAction(MenuAction.NEW_CONTACT, createNewAction());
		putAction(MenuAction.EDIT, createEditAction());
		putAction(MenuAction.DELETE, createDeleteAction());
		putAction(MenuAction.SHOW_RELATED, createShowRelatedAction());
		putAction(MenuAction.INVOICE_FOR_SELECTED_CONTACT, createInvoiceAction());
		putAction(MenuAction.PAYMENT_FOR_SELECTED_CONTACT, createPaymentAction());
		putAction(MenuAction.PRINT_LIST, createOutputAction(OutputFormat.PRINT));
		putAction(MenuAction.EXPORT_LIST_TO_XLS, createOutputAction(OutputFormat.EXPORT_TO_XLS));
		putAction(MenuAction.SELECTION_TOGGLE_INACTIVE_STATUS, createToggleInactiveAction());
		putAction(MenuAction.LIST_TOGGLE_SHOW_INACTIVE_ROWS, createShowInactiveAction());
		// Statement actions are registered only on customer lists; supplier lists never get them.
		if (contacts.getContactType() == ContactType.CUSTOMER) {
			putAction(MenuAction.PRINT_STATEMENT, createStatementAction(OutputFormat.PRINT));
			putAction(MenuAction.EMAIL_STATEMENT, createStatementAction(OutputFormat.EMAIL));
		}
		registerListener();
		toolbarCommands = new CommandGroup(contacts.getCommandTarget(), notifyRegistry.notifier);
	}

	private BaseAction createShowInactiveAction() {
		return new ShowInactiveAction(this, "Show Inactive " + getContactTypeName() + "s", true);
	}

	private BaseAction createToggleInactiveAction() {
		return new ToggleInactiveAction(this, "", contacts.getSelectionChanges());
	}

	private BaseAction createOutputAction(OutputFormat format) {
		// Any format other than PRINT gets the spreadsheet label.
		String label = (format == OutputFormat.PRINT) ? "Print List..." : "Export to Spreadsheet...";
		return new PrintOrExportAction(this, label, format);
	}

	private void registerListener() {
		StateListener l = new SelectionStateListener(this);
		// Invoked once with null before subscribing, so the current selection state is applied at
		// once rather than on the first change.
		l.stateChanged(null);
		contacts.getSelectionChanges().addListener(l);
	}

	private BaseAction createStatementAction(OutputFormat outputFormat) {
		return new StatementsAction(this, "", contacts.getSelectionChanges(), outputFormat);
	}

	private static String buildTitle(ContactListModel contactList) {
		return contactList.getContactType().label + "s";
	}

	private BaseAction createNewAction() {
		return new NewItemAction(this, getContactTypeName());
	}

	private BaseAction createEditAction() {
		return new EditContactAction(this, "&Edit Selected " + getContactTypeName() + "...", contacts.getSelectionChanges());
	}

	private BaseAction createDeleteAction() {
		return new DeleteContactAction(this, "&Delete", contacts.getSelectionChanges());
	}

	private BaseAction createInvoiceAction() {
		return new NewInvoiceAction(this, "Invoice For Selected " + getContactTypeName(), contacts.getSelectionChanges());
	}

	private BaseAction createPaymentAction() {
		// The label follows the list type: customers pay in, suppliers are paid.
		String menuText = isCustomerList() ? "Payment From Selected Customer" : "Payment To Selected Supplier";
		return new NewPaymentAction(this, menuText, contacts.getSelectionChanges());
	}

	private BaseAction createShowRelatedAction() {
		return new ShowRelatedAction(this, "&Show Related Transactions", contacts.getSelectionChanges());
	}

	/**
	 * Opens a screen of the given dialog type against the contacts' session through the panel's
	 * host; the invoice and payment editors get their context here.
	 */
	DialogContext createDialogContext(Class dialogType) {
		Workspace session = contacts.getSession();
		return host.createScreen(session, dialogType);
	}

	/**
	 * Suppliers get only the contact list report. Customers pass a one-element list holding the
	 * invoice report, then the list report, the invoice report again, and the activity report only
	 * when the model allows editing. isReportMode picks report-mode models over the statement
	 * print and email actions.
	 */
	PrintSelection createSelection(boolean isReportMode) {
		if (getContactType() == ContactType.SUPPLIER) {
			return PrintSelection.ofSingle(contacts.getSession(), createListAction());
		} else {
			ReportBase invoiceModel = createInvoiceReportAction(isReportMode);
			ReportBase activity = createActivityReportAction(isReportMode);
			if (getContactsModel().allowsEditing()) {
				return new PrintSelection(contacts.getSession(), Arrays.asList(new ReportBase[] {invoiceModel}), createListAction(), invoiceModel, activity);
			} else {
				return new PrintSelection(contacts.getSession(), Arrays.asList(new ReportBase[] {invoiceModel}), createListAction(), invoiceModel);
			}
		}
	}

	final ReportBase createListAction() {
		return new CustomerReportMode(this, "List of " + getContactTypeName() + "s", "List of Customers");
	}

	/**
	 * Returns two commands (invoice, then activity) when the model allows editing, otherwise only
	 * the invoice one.
	 */
	final ReportBase[] createViewCommands(boolean report) {
		if (getContactsModel().allowsEditing()) {
			ReportBase invoiceModel = createInvoiceReportAction(report);
			ReportBase activity = createActivityReportAction(report);
			return new ReportBase[] {
							invoiceModel, activity};
		}
		ReportBase invoiceModel = createInvoiceReportAction(report);
		return new ReportBase[] {invoiceModel};
	}

	private ReportBase createInvoiceReportAction(boolean isReportMode) {
		// Report mode yields an invoice-report model; otherwise the customer statement print
		// action.
		return isReportMode ? new CustomerStatementReportMode(getContactsModel(), CustomerStatementType.INVOICE_REPORT) : new CustomerStatementPrint(this);
	}

	private ReportBase createActivityReportAction(boolean isReportMode) {
		// Report mode yields an activity-report model; otherwise the customer statement email
		// action.
		return isReportMode ? new CustomerStatementReportMode(getContactsModel(), CustomerStatementType.ACTIVITY_REPORT) : new CustomerStatementEmail(this);
	}

	protected boolean isCustomerList() {
		return getContactType() == ContactType.CUSTOMER;
	}

	public ContactListModel getContactsModel() {
		return contacts;
	}

	public ContactType getContactType() {
		return contacts.getContactType();
	}

	public String getContactTypeName() {
		return getContactType().label;
	}

	@Override
	public String getTitle() {
		// Only visible, filtered rows are counted. For a type label L, the choice gives '0 Ls' for
		// 0, '1 L' for 1 and '7 Ls' for 7, followed by spaces and the total balance from the
		// filter summary.
		Integer visibleSize = new Integer(contacts.getVisibleItems().size());
		String pattern = "{0,choice,0#0 {1}s|1#1 {1}|1<{0} {1}s}" +
						"          Total Balance: " + contacts.getFilterSummary();
		String contactType = getContactTypeName();
		return MessageFormat.format(pattern, visibleSize, contactType);
	}

	@Override
	public ChangeSource getChangeSource() {
		// The selection, not the row list, is this panel's change source.
		return contacts.getSelection();
	}

	public CommandGroup getCommandGroup() {
		return toolbarCommands;
	}

	static IconFile iconFor(ContactType contactType) {
		switch (contactType) {
			case CUSTOMER:
				return IconFile.CUSTOMER;
			case SUPPLIER:
				return IconFile.SUPPLIER;
			default:
				throw new RuntimeException("Unknown type: " + contactType);
		}
	}

}
