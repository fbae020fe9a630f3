/*
 * Owns the application session: at most one OpenFile at a time, plus the shared ActionSetValidator
 * context. open and close swap openFile and fire changeNotifier, which also fires whenever the
 * open file's active view changes, so listeners such as ActiveViewTracker stay current. Panel
 * getters return null when nothing is open, while the editor and picker factories and the
 * use-recent-date methods throw IllegalStateException. Longer work, such as connection switches,
 * backups and VAT adjustments, is handed to context.tasks as a queued Runnable, sometimes with a
 * UI callback or exception handler attached.
 */
package com.meltalor.ui;

import com.meltalor.AppConstants;
import com.meltalor.Log;
import com.meltalor.business.BusinessFile;
import com.meltalor.business.Job;
import com.meltalor.business.Node;
import com.meltalor.business.ReportPeriod;
import com.meltalor.business.VatAdjustment;
import com.meltalor.business.VatAdjustmentBuilder;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.history.SettingsActions;
import com.meltalor.business.history.Workspace;
import com.meltalor.network.auth.CompanySummary;
import com.meltalor.network.auth.User;
import com.meltalor.h.home.AccountsMenu;
import com.meltalor.h.home.BasePanel;
import com.meltalor.h.home.ContactListPanel;
import com.meltalor.h.home.HomeMenu;
import com.meltalor.h.home.ReportsPanel;
import com.meltalor.h.home.UserActivityPanel;
import com.meltalor.h.home.VatReturnsPage;
import com.meltalor.allocation.AccountSelector;
import com.meltalor.allocation.AccountsController;
import com.meltalor.allocation.DueRepeatingTransactions;
import com.meltalor.allocation.FinancialYearEditor;
import com.meltalor.allocation.JobPickerPresenter;
import com.meltalor.allocation.NumberFormats;
import com.meltalor.ui.transactions.InvoiceActions;
import com.meltalor.ui.transactions.TransactionContextMenu;
import com.meltalor.ui.transactions.TransactionListView;
import com.meltalor.util.importer.Importer2;
import com.meltalor.util.io.LineBreakConstants;
import com.meltalor.util.ListenerList;
import com.meltalor.util.StateListener;

import java.util.List;

import org.apache.commons.lang.Validate;

public class SessionController {
	/**
	 * Null while no file is open; isOpen and the null-returning getters test this field, and the
	 * Runnables in this package read the workspace through it directly.
	 */
	OpenFile openFile;

	/**
	 * Fired on open, on close, on each active-view change of the open file, and by
	 * ResetFlagRunnable; addOpenFileListener and addListener register here.
	 */
	ListenerList changeNotifier = new ListenerList();

	private final String name;
	public final MenuItems dataAccess;
	private final ActiveViewTracker titleTracker;
	private final ActionRegistry menuState;

	protected final ActionSetValidator context;
	/**
	 * A single relay instance, so the listener removed in close is the same object that open
	 * added.
	 */
	private final StateListener openFileListener = new SessionChangeRelay(this);

	public SessionController(String name, ActionSetValidator context) {
		Validate.notNull(name);
		Validate.notNull(context);
		// The context must pass validateComponents before anything is built from it.
		context.validateComponents();

		this.context = context;

		this.name = name;
		this.dataAccess = new MenuItems(this);
		this.menuState = new ActionRegistry(this);
		// Built last because ActiveViewTracker calls back into this controller from its
		// constructor; with no file open yet, it starts with no active view.
		this.titleTracker = new ActiveViewTracker(this);
	}

	/**
	 * For a file named books.dat this gives "books.dat - " followed by APP_NAME; with nothing open
	 * it is APP_NAME alone.
	 */
	public String getTitle() {
		if (isOpen()) {
			return openFile.getFileName() + " - " + AppConstants.APP_NAME;
		} else {
			return AppConstants.APP_NAME;
		}
	}

	/**
	 * Opening while a file is already open throws IllegalStateException. Listeners are notified
	 * only after openFile is set and the relay is attached, so they can read the new file's views.
	 */
	public void open(Workspace accountsFile) {
		if (isOpen()) {
			throw new IllegalStateException();
		}

		openFile = new OpenFile(accountsFile, context);
		openFile.getActiveViewChanged().addListener(openFileListener);
		changeNotifier.fire();
	}

	public boolean isOpen() {
		return openFile != null;
	}

	/**
	 * Does nothing when no file is open. The relay is detached and fileChanged fired on the old
	 * file before the field is cleared, and listeners are notified last, so they see the closed
	 * state.
	 */
	void close() {
		if (!isOpen()) {
			return;
		}
		openFile.getActiveViewChanged().removeListener(openFileListener);
		openFile.clearFileChanged();
		openFile = null;
		changeNotifier.fire();
	}

	public HomeMenu getHomeMenu() {
		return openFile == null ? null : openFile.homeMenu;
	}

	public AccountsMenu getAccountsMenu() {
		return openFile == null ? null : openFile.accountsMenu;
	}

	public ReportsPanel getReportsPanel() {
		return openFile == null ? null : openFile.reportsPanel;
	}

	public TransactionContextMenu getTransactionsView() {
		return openFile == null ? null : openFile.transactionsView;
	}

	public TransactionListView getAccountActivityView() {
		return openFile == null ? null : openFile.accountActivityView;
	}

	public InvoiceActions getSalesInvoicesView() {
		return openFile == null ? null : openFile.salesInvoicesView;
	}

	public InvoiceActions getPurchaseInvoicesView() {
		return openFile == null ? null : openFile.purchaseInvoicesView;
	}

	public ContactListPanel getCustomerLedger() {
		return openFile == null ? null : openFile.customerLedger;
	}

	public ContactListPanel getSupplierLedger() {
		return openFile == null ? null : openFile.supplierLedger;
	}

	public UserActivityPanel getUserActivityPanel() {
		return openFile == null ? null : openFile.userActivityPanel;
	}

	public BasePanel getActiveView() {
		return openFile == null ? null : openFile.getActiveView();
	}

	/**
	 * Goes through navigateTo, so the change becomes a history entry and nothing happens when view
	 * is already active; Validate fails when view is null or no file is open.
	 */
	public void setActiveView(BasePanel view) {
		Validate.notNull(view);
		Validate.isTrue(isOpen());

		openFile.navigateTo(view);
	}

	public void addOpenFileListener(StateListener listener) {
		changeNotifier.addListener(listener);
	}

	public void removeOpenFileListener(StateListener listener) {
		changeNotifier.removeListener(listener);
	}

	public FinancialYearEditor getFinancialYearEditor() {
		if (!isOpen()) {
			throw new IllegalStateException();
		}

		// Each call creates a fresh screen for the open workspace and a new editor on it.
		DialogContext screen = context.createScreen(openFile.accountsFile, FinancialYearEditor.class);
		return new FinancialYearEditor(screen);
	}

	public NumberFormats getNumberFormats() {
		if (!isOpen()) {
			throw new IllegalStateException();
		}

		final DialogContext screen = context.createScreen(openFile.accountsFile, NumberFormats.class);
		return new NumberFormats(screen);
	}

	/**
	 * The picker starts on the current settings job; each later selection is written back on a new
	 * task by CustomerChangeListener.
	 */
	public JobPickerPresenter getJobPicker() {
		if (!isOpen()) {
			throw new IllegalStateException();
		}

		final SettingsActions settingsActions = openFile.accountsFile.getSettingsActions();
		final Job settings = settingsActions.getSettings();

		final DialogContext screen = context.createScreen(openFile.accountsFile, JobPickerPresenter.class);

		JobPickerPresenter result = new JobPickerPresenter(screen, settings, true);
		result.getSelectionNotifier().addListener(new CustomerChangeListener(this, screen, settingsActions));
		return result;
	}

	public void setUseRecentDate(boolean useRecentDate) {
		if (!isOpen()) {
			throw new IllegalStateException();
		}
		// The flag is not changed here; an OfflineModeRunnable carrying the value is queued on a
		// new task.
		context.tasks.newTask(false)
				.enqueueRunnable(new OfflineModeRunnable(this, useRecentDate));
	}

	public Workspace getBusiness() {
		return getAccountsFile();
	}

	/**
	 * Unlike the null-returning getters, this dereferences openFile directly, so a file must be
	 * open; getBusiness, getServices and getCurrentFileInfo rely on it.
	 */
	public Workspace getAccountsFile() {
		return openFile.accountsFile;
	}

	public ActiveViewTracker getTitleTracker() {
		return titleTracker;
	}

	public ActionRegistry getMenuState() {
		return menuState;
	}

	public void setEventHandler(MessageSink view) {
		throw new UnsupportedOperationException();
	}

	public OpenFile getOpenFile() {
		return openFile;
	}

	public AccountsController getDefaults() {
		if (!isOpen()) {
			throw new IllegalStateException();
		}

		DialogContext screen = context.createScreen(openFile.accountsFile, AccountsController.class);
		return new AccountsController(screen);
	}

	public ActionSetValidator getContext() {
		return context;
	}

	public ActionSetValidator getSession() {
		return context;
	}

	public Workspace getServices() {
		return getAccountsFile();
	}

	public DialogContext getCurrentFileInfo() {
		return context.createScreen(getAccountsFile(), Workspace.class);
	}

	public void reopenFile() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Only when the builder reports an adjustment and the user confirms does this take the next
	 * general-transaction number and queue the posting. The reference, lines and adjustment are
	 * all computed on this thread before queuing, so the success dialog can quote the same
	 * reference the batch uses.
	 */
	public void checkVatLiability() {
		final Workspace workspace = getAccountsFile();
		final VatAdjustmentBuilder adjustmentBuilder = new VatAdjustmentBuilder(workspace.getBusinessFile());
		if (adjustmentBuilder.hasAdjustment()) {
			String message = "Note: This file contains Flat Rate VAT transactions which do not correctly record the VAT liability." + LineBreakConstants.SYSTEM_LINE_BREAK +
					LineBreakConstants.SYSTEM_LINE_BREAK + "Would you like to record an adjustment to correct this problem? (Recommended)";
			if (context.dialogs.confirm(message, "VAT Liability Problem")) {
				final String reference = workspace.getNumbering().nextNumber(ReportPeriod.GENERAL_TXN);
				final List lines = adjustmentBuilder.getAdjustedLines();
				final BackgroundTask task = context.tasks.newTask(false);
				final VatAdjustment adjustment = adjustmentBuilder.buildAdjustment();
				task.addUiCallback(new VatAdjustmentNotifier(this, reference));
				task.enqueueRunnable(new VatAdjustmentPoster(this, workspace, lines, reference, adjustment));
			}
		}
	}

	/**
	 * create may return null, in which case nothing is presented.
	 */
	public void showDueRepeatingTransactions() {
		DueRepeatingTransactions dueTransactions = DueRepeatingTransactions.create(getContext().createScreen(getAccountsFile(), DueRepeatingTransactions.class));
		if (dueTransactions == null) {
			return;
		}
		context.presenters.forClass(DueRepeatingTransactions.class).accept(dueTransactions);
	}

	/**
	 * Preferences are saved only when the business file has a listener node, and only after that
	 * node has been handed to its presenter.
	 */
	public void saveCompanyDetails() {
		Node node = getAccountsFile().getBusinessFile().getListener();
		if (node != null) {
			context.presenters.forClass(Node.class).accept(node);
			getAccountsFile().getPreferences().save();
		}
	}

	public boolean isUseRecentDate() {
		if (!isOpen()) {
			throw new IllegalStateException();
		}
		return openFile.accountsFile.getSettingsActions().isEnabled();
	}

	public boolean isSingleUser() {
		return context.singleUser;
	}

	public void importStatement(Account2 account, String text, Importer2 importer) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Unlike isUseRecentDate, this returns false instead of throwing when no file is open.
	 */
	public boolean isOffline() {
		if (openFile == null) {
			return false;
		}
		return openFile.accountsFile.isOffline();
	}

	/**
	 * A request for the mode already in effect is ignored; otherwise the status reads, for
	 * example, "Going offline" for b=true and "Going online" for b=false.
	 */
	public void switchConnectionMode(boolean b) {
		if (isOffline() == b) {
			return;
		}
		runInBackground("Going " + (b ? "offline" : "online"), new ConnectionToggleRunnable(this, b));
	}

	/**
	 * Runs only while offline; the queued ReconnectRunnable goes online and then offline again.
	 */
	public void createBackup() {
		if (!isOffline()) {
			return;
		}
		runInBackground("Creating backup", new ReconnectRunnable(this));
	}

	/**
	 * Each task started here gets the status text and a ResetFlagRunnable UI callback, which
	 * clears hasAlwaysBeenOffline and notifies session listeners.
	 */
	private void runInBackground(String status, Runnable runnable) {
		BackgroundTask task = context.tasks.newTask(false);
		task.setStatusMessage(status);
		task.addUiCallback(new ResetFlagRunnable(this));
		task.enqueueRunnable(runnable);
	}

	/**
	 * A file must be open. The business file is taken from the open workspace on this thread, and
	 * the write runs later in BackupWriter; failures go to BackupSaveErrorHandler, and the log
	 * line records the path and login id.
	 */
	public void saveBackup(String path, User user, CompanySummary business) {
		final String loginId = user.getLoginId();
		final BackgroundTask task = context.tasks.newTask(false);
		task.setStatusMessage("Saving Backup");
		final BusinessFile accountsFile = openFile.accountsFile.getBusinessFile();
		task.setExceptionHandler(new BackupSaveErrorHandler(this));
		Log.info("Saving backup to [" + path + "], user=[" + loginId + "]");
		task.enqueueRunnable(new BackupWriter(this, path, accountsFile));
	}

	/**
	 * Colons from the long date are replaced with dots, so a time shown as 10:30 appears as 10.30
	 * in the title.
	 */
	public String getBackupTitle(long time) {
		return openFile.accountsFile.getBusinessFile().getCompanyName() + " - Backup as at " + Formats.formatLongDate(time).replace(':', '.');
	}

	/**
	 * listener is added to the selector's account-chosen event before the selector is presented,
	 * so a choice made at once is still delivered.
	 */
	public void importData(StateListener listener) {
		final Workspace workspace = getAccountsFile();
		final DialogContext screen = context.createScreen(workspace, AccountSelector.class);
		final AccountSelector result = new AccountSelector(screen, "import");
		result.getAccountChosenEvent().addListener(listener);
		context.presenters.forClass(AccountSelector.class).accept(result);
	}

	public VatReturnsPage getVatReturnsPage() {
		return openFile == null ? null : openFile.vatReturnsPage;
	}

	// The members above under the names other callers use.
	public void sync() {
		reopenFile();
	}

	/**
	 * With no file open this does nothing; otherwise it calls setEventHandler.
	 */
	public void close(MessageSink sink) {
		if (isOpen())
			setEventHandler(sink);
	}

	public void addListener(StateListener listener) {
		addOpenFileListener(listener);
	}

	/**
	 * The status line shows the active view's title.
	 */
	public ActiveViewTracker getStatusModel() {
		return getTitleTracker();
	}

	public ActiveViewTracker getStatus() {
		return getTitleTracker();
	}

	/**
	 * The checks and reminders that follow opening a file.
	 */
	public void refreshLists() {
		checkVatLiability();
	}

	public void refreshStatus() {
		saveCompanyDetails();
	}

	public void refreshReminders() {
		showDueRepeatingTransactions();
	}
}
