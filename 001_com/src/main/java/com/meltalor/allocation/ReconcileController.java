/*
 * Runs the bank reconciliation screen for one account. The constructor fills a BalanceList with
 * every transaction of that account, builds the menu actions keyed by MenuAction, binds undo and
 * redo to the session settings, and subscribes to the document summary so document changes reach
 * getChangeListeners through ReconcileChangeListener. dispose reverses the undo and redo binding
 * and the subscription, then notifies the refresh listeners. The print actions call back into
 * createPrintable.
 */
package com.meltalor.allocation;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.Validate;

import com.meltalor.business.AccountRole;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.history.DocumentFacade;
import com.meltalor.business.history.SettingsFacade;
import com.meltalor.ui.ContextOwner;
import com.meltalor.ui.DialogContext;
import com.meltalor.ui.MenuAction;
import com.meltalor.h.actions.BaseAction;
import com.meltalor.h.actions.CopyTransactionAction;
import com.meltalor.h.actions.DeleteTransactionAction2;
import com.meltalor.h.actions.EditTransactionAction;
import com.meltalor.h.actions.GeneralTransactionAction;
import com.meltalor.ui.action.MoveActions;
import com.meltalor.h.actions.OutputFormat;
import com.meltalor.h.actions.PayMoneyAction;
import com.meltalor.h.actions.ReceiveMoneyAction;
import com.meltalor.h.actions.RedoAction;
import com.meltalor.h.actions.UndoAction;
import com.meltalor.h.receipt.ExportHandler;
import com.meltalor.h.receipt.ReportBase;
import com.meltalor.ui.transactions.BalanceList;
import com.meltalor.ui.transactions.FilterCriterion;
import com.meltalor.ui.transactions.FilterType;
import com.meltalor.ui.transactions.ReportRefreshBinder;
import com.meltalor.ui.transactions.TransactionCriteria;
import com.meltalor.ui.transactions.TransactionFilter;
import com.meltalor.util.ChangeSource;
import com.meltalor.util.ListenerList;
import com.meltalor.util.StateListener;

import app.date.SimpleDate;

public class ReconcileController implements ContextOwner {	
	final Account2 account;
	final BalanceList reportModel;

	private final DialogContext context;

	/**
	 * Package-visible so ReconcileChangeListener can notify it.
	 */
	final ListenerList changeListeners = new ListenerList();
	private final ListenerList refreshListeners = new ListenerList();
	private final MoveActions moveActions;
	private final StateListener changeListener = new ReconcileChangeListener(this);
	
	private DocumentFacade statement;
	private Map actions = new HashMap();
	

	public ReconcileController(Account2 account, DialogContext context) {
		Validate.notNull(account);
		this.context = context;
		// Registers the dialog's supported classes before the report model and actions are built
		// on this context.
		context.register(DialogContext.supportedClasses);
		
		this.account = account;
		this.reportModel = new BalanceList(context, context.session, true);
		refreshReport();

		moveActions = new MoveActions(reportModel);
		
		actions.put(MenuAction.NEW_MONEY_OUT, new PayMoneyAction("Payment", context, account, context.session));
		actions.put(MenuAction.NEW_MONEY_IN, new ReceiveMoneyAction("Payment Received", context, account, context.session));
		// The two transfer actions differ only in where this account's name is passed: as the
		// second account name here, as the first in the next line.
		actions.put(MenuAction.NEW_DEPOSIT_TRANSFER, new GeneralTransactionAction("Transfer", context, context.session, "Transfer", null, account.getName()));
		actions.put(MenuAction.NEW_WITHDRAWAL_TRANSFER, new GeneralTransactionAction("Transfer", context, context.session, "Transfer", account.getName(), null));
		// copyValues gives a map from AccountRole to account; the three role accounts read from it
		// must be present, since getName is called on each without a check.
		Map roles = context.session.getRoles().copyValues();
		Account2 paidInto = (Account2) roles.get(AccountRole.DEFAULT_PAID_INTO_ACCOUNT);		
		actions.put(MenuAction.NEW_DEPOSIT_CASH, new GeneralTransactionAction("Cash Deposit", context, context.session, "Cash Deposit", paidInto.getName(), account.getName()));
		actions.put(MenuAction.NEW_GENERAL_TRANSACTION, new GeneralTransactionAction(context, context.session));
		actions.put(MenuAction.NEW_WITHDRAWAL_CASH, new GeneralTransactionAction("Cash Withdrawal", context, context.session, "Cash Withdrawal", account.getName(), null));
		Account2 interestIn = (Account2) roles.get(AccountRole.DEFAULT_BANK_INTEREST);
		actions.put(MenuAction.NEW_BANK_INTEREST, new GeneralTransactionAction("Bank Interest", context, context.session, "Bank Interest", interestIn.getName(), account.getName()));
		Account2 bankFees = (Account2) roles.get(AccountRole.DEFAULT_BANK_FEES);
		actions.put(MenuAction.NEW_BANK_FEES, new GeneralTransactionAction("Bank Fees", context, context.session, "Bank Fees", account.getName(), bankFees.getName()));
		actions.put(MenuAction.EDIT, new EditTransactionAction(reportModel, context));		
		actions.put(MenuAction.CLONE, new CopyTransactionAction(reportModel, context));
		actions.put(MenuAction.DELETE, new DeleteTransactionAction2(reportModel, context));
		actions.put(MenuAction.UNDO, new UndoAction(context, false));
		actions.put(MenuAction.REDO, new RedoAction(context));
		actions.put(MenuAction.MOVE_UP, moveActions.moveUp);
		actions.put(MenuAction.MOVE_DOWN, moveActions.moveDown);
		// The print handler is looked up under OutputFormat.PRINT and handed to the print-list
		// action.
		ExportHandler printer = (ExportHandler) context.exporters.get(OutputFormat.PRINT);
		actions.put(MenuAction.PRINT, createPrintList(printer));
		actions.put(MenuAction.PRINT_PREVIEW, createPrintPreview(printer, context));
		// Runs after UNDO and REDO are in the map, because updateUndoRedo casts the stored
		// entries.
		updateUndoRedo(context.session.getSettingsFacade());

		statement = context.session.getDocuments();
		statement.getSummary().addListener(changeListener);
		
		ReportRefreshBinder.registerFor(reportModel, refreshListeners);
		
	}

	/**
	 * Sets the same settings facade on the undo and redo actions; dispose calls it with null.
	 */
	private void updateUndoRedo(SettingsFacade settings) {
		((UndoAction) actions.get(MenuAction.UNDO)).setSettings(settings);
		((RedoAction)actions.get(MenuAction.REDO)).setSettings(settings);
	}

	public BalanceList getReportModel() {
		return reportModel;
	}

	/**
	 * Reverses the constructor's undo and redo binding and its summary subscription, then notifies
	 * refreshListeners, the list ReportRefreshBinder registered the report model with.
	 */
	public void dispose() {
		updateUndoRedo(null);
		statement.getSummary().removeListener(changeListener);
		refreshListeners.notifyListeners();
	}
	
	/**
	 * Rebuilds the report with all transactions of the account from MIN_DATE to MAX_DATE, handing
	 * applyMode the currently selected transaction along with the criteria.
	 */
	public void refreshReport() {
		TransactionCriteria criteria = new TransactionCriteria(
				TransactionFilter.ALL_TRANSACTIONS, 
				SimpleDate.MIN_DATE, 
				SimpleDate.MAX_DATE,
				new FilterCriterion(FilterType.ACCOUNT, account, false),
				FilterCriterion.ALL);
		reportModel.applyMode(criteria, reportModel.getSelectedTransaction());
	}

	public BaseAction getMoveUpAction() {
		return moveActions.moveUp;
	}

	public BaseAction getMoveDownAction() {
		return moveActions.moveDown;
	}

	public BaseAction getLastAction() {
		return moveActions.last;
	}

	public String getTitle() {
		return "Reconcile Bank Statement - " + account.getName();
	}

	public ChangeSource getChangeListeners() {
		return changeListeners;
	}

	public BaseAction getCloneAction() {
		return getActions().get(MenuAction.CLONE);
	}

	public BaseAction getDeleteAction() {
		return getActions().get(MenuAction.DELETE);
	}

	/**
	 * Returns a read-only view; the map is filled only in the constructor, so getCloneAction and
	 * getDeleteAction always find their entries.
	 */
	public Map<MenuAction, BaseAction> getActions() {
		return Collections.unmodifiableMap(actions);
	}
	
	private BaseAction createPrintPreview(ExportHandler printer, DialogContext context) {
		return new PrintPreviewAction(this, "Print Preview", context);
	}

	private BaseAction createPrintList(ExportHandler printer) {
		return new PrintListAction(this, "Print List...", printer);
	}

	/**
	 * Each call builds a new ReconcilePrintable that reads the controller's current report model
	 * when its data is created.
	 */
	final ReportBase createPrintable() {
		return new ReconcilePrintable(this);
	}

	@Override
	public DialogContext getContext() {
		return context;
	}

}
