/*
 * Holds everything the UI builds for one open workspace: the menus, transaction and invoice views,
 * contact ledgers, reports, activity, home and VAT pages, plus navigation history. The constructor
 * first installs a NavigationListener and a TransactionPoster on the shared context, then builds
 * the views, handing most of their models the fileChanged list so that clearFileChanged reaches
 * them together. setActiveView records the current panel, activates it and fires
 * activeViewChanged, which SessionController relays to its own listeners.
 */
package com.meltalor.ui;

import com.meltalor.business.ChangeListener;
import com.meltalor.business.ContactType;
import com.meltalor.business.history.Workspace;
import com.meltalor.network.hmrc.HmrcClient;
import com.meltalor.h.home.AccountsMenu;
import com.meltalor.h.home.BasePanel;
import com.meltalor.h.home.ContactListPanel;
import com.meltalor.h.home.HomeMenu;
import com.meltalor.h.home.PanelHistoryItem;
import com.meltalor.h.home.ReportsPanel;
import com.meltalor.h.home.UserActivityPanel;
import com.meltalor.h.home.VatReturnsPage;
import com.meltalor.ui.transactions.AccountActivityList;
import com.meltalor.ui.transactions.InvoiceActions;
import com.meltalor.ui.transactions.InvoiceListing;
import com.meltalor.ui.transactions.TransactionContextMenu;
import com.meltalor.ui.transactions.TransactionListView;
import com.meltalor.ui.transactions.TransactionListing;
import com.meltalor.util.ChangeSource;
import com.meltalor.util.ListenerList;

import org.apache.commons.lang.Validate;

public class OpenFile {
	final Workspace accountsFile;
	final HomeMenu homeMenu;
	final AccountsMenu accountsMenu;
	final TransactionContextMenu transactionsView;
	final InvoiceActions salesInvoicesView;
	final InvoiceActions purchaseInvoicesView;
	final TransactionListView accountActivityView;
	final ContactListPanel customerLedger;
	final ContactListPanel supplierLedger;
	final ReportsPanel reportsPanel;
	final UserActivityPanel userActivityPanel;

	final UndoHistory navigator;
	/**
	 * Assigned the same UndoHistory as navigator, so both names push onto and read one history.
	 */
	final UndoHistory navigation;
	final VatReturnsPage vatReturnsPage;

	/**
	 * Set only by setActiveView; navigateTo compares against it so that the panel already shown is
	 * not pushed again.
	 */
	private BasePanel activeView;
	/**
	 * Fired after each setActiveView; SessionController listens here while this file is open.
	 */
	private ListenerList activeViewChanged = new ListenerList();
	/**
	 * Passed to the contact, invoice, transaction, activity and account-tree models built below;
	 * clearFileChanged fires it.
	 */
	private ListenerList fileChanged = new ListenerList();
	private final ActionSetValidator context;
	private final OpenFileHolder fileListener = new OpenFileHolder(this);

	public OpenFile(Workspace accountsFile1, ActionSetValidator context1) {
		Validate.notNull(accountsFile1);
		Validate.notNull(context1);
		this.accountsFile = accountsFile1;
		this.context = context1;

		// Both context fields are set before any view is built, so every view created below
		// receives a context whose windowManager pushes onto this file's history and whose
		// business field is this file's TransactionPoster.
		context1.windowManager = createChangeNotifier();
		context1.business = createTransactionPoster();
		this.accountsMenu = createAccountsMenu();
		this.transactionsView = createTransactionsView();
		this.accountActivityView = createAccountActivityView();
		// The same builders serve customers and suppliers; only the ContactType differs.
		this.salesInvoicesView = this.createInvoicesView(ContactType.CUSTOMER);
		this.purchaseInvoicesView = this.createInvoicesView(ContactType.SUPPLIER);
		this.userActivityPanel = this.createUserActivityPanel();
		this.customerLedger = this.createContactList(ContactType.CUSTOMER);
		this.supplierLedger = this.createContactList(ContactType.SUPPLIER);
		this.reportsPanel = createReportsPanel();

		// One HmrcClient instance is shared by the home menu and the VAT returns page.
		final HmrcClient hmrcClient = new HmrcClient(accountsFile1);

		this.homeMenu = new HomeMenu(accountsFile1, context1, hmrcClient);
		this.vatReturnsPage = new VatReturnsPage(accountsFile1, context1, hmrcClient);

		// History starts at the home menu, so this has to follow the creation of homeMenu.
		this.navigator = new UndoHistory(new PanelHistoryItem(this, this.homeMenu));
		this.navigation = navigator;

		// Formats is given the workspace's preferred locale once here; later preference changes go
		// to the OpenFileListener added next.
		Formats.applyLocale(accountsFile1.getPreferences().getLocale());

		accountsFile1.getPreferences().addListener(new OpenFileListener(this));
	}

	private StateCallback createChangeNotifier() {
		return new NavigationListener(this);
	}

	private ReportsPanel createReportsPanel() {
		return new ReportsPanel(accountsFile, context);
	}

	private ContactListPanel createContactList(ContactType type) {
		final ContactListModel tableModel = new ContactListModel(accountsFile, type, fileChanged, context.eventSource.getContactChanges());
		return new ContactListPanel(tableModel, context);
	}

	private UserActivityPanel createUserActivityPanel() {
		final ReportTable reportTable = ReportTable.createFor(accountsFile);
		return new UserActivityPanel(reportTable, accountsFile, context);
	}

	private InvoiceActions createInvoicesView(ContactType type) {
		final InvoiceListing tableModel = InvoiceListing.create(context, accountsFile, type, fileChanged, true);
		return new InvoiceActions(tableModel, context);
	}

	private TransactionListView createAccountActivityView() {
		final AccountActivityList report = new AccountActivityList(context, accountsFile, fileChanged);
		return new TransactionListView(report, context);
	}

	private TransactionContextMenu createTransactionsView() {
		final TransactionListing invoiceList = TransactionListing.create(context, accountsFile, fileChanged, true);
		return new TransactionContextMenu(invoiceList, context);
	}

	private AccountsMenu createAccountsMenu() {
		final AccountTree dataSource = new AccountTree(accountsFile, fileChanged);
		return new AccountsMenu(dataSource, context);
	}

	private ChangeListener createTransactionPoster() {
		return new TransactionPoster(this);
	}

	public ChangeSource getActiveViewChanged() {
		return activeViewChanged;
	}

	public String getFileName() {
		return accountsFile.getFileName();
	}

	/**
	 * Fires fileChanged so that every model built with it is notified; SessionController calls
	 * this while closing the file.
	 */
	public void clearFileChanged() {
		fileChanged.fire();
	}

	public BasePanel getActiveView() {
		return activeView;
	}

	/**
	 * view must not be null, since onActivate is called on it; the view is activated before
	 * activeViewChanged listeners hear of the change.
	 */
	public void setActiveView(BasePanel view) {
		this.activeView = view;
		view.onActivate();
		activeViewChanged.fire();
	}

	/**
	 * Pushes a history item for view unless it is already the active view, so re-selecting the
	 * current panel adds no history entry; activeView itself is not changed here.
	 */
	public void navigateTo(BasePanel view) {
		if (view == this.activeView) {
			return;
		}
		PanelHistoryItem item = new PanelHistoryItem(this, view);
		navigator.push(item);
	}

	/**
	 * Behaves exactly like navigateTo.
	 */
	public void showPanel(BasePanel view) {
		navigateTo(view);
	}
}
