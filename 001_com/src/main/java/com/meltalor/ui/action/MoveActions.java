/*
 * Builds three actions over one BalanceList and registers a listener on the view's events. Up and
 * down are enabled only when the view is editable, a transaction is selected and it is not already
 * at that end; running one moves the selected row one place through moveRowTo. The third action is
 * enabled whenever the view's mode has an account. It replaces the view's criteria with criteria
 * that start at a date found from the account's reconciled transactions, and passes the current
 * selection with them.
 */
package com.meltalor.ui.action;

import app.date.SimpleDate;

import com.meltalor.business.Document;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.history.SortingFacade;
import com.meltalor.h.actions.BaseAction;
import com.meltalor.ui.IconFile;
import com.meltalor.ui.transactions.BalanceList;
import com.meltalor.ui.transactions.FilterCriterion;
import com.meltalor.ui.transactions.FilterType;
import com.meltalor.ui.transactions.TransactionCriteria;
import com.meltalor.ui.transactions.TransactionFilter;
import com.meltalor.util.StateListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;
import org.eclipse.swt.SWT;

/**
 * The reconcile list's actions that move the selected transaction up or down the statement order,
 * and the one that hides the reconciled transactions before the last of them.
 */
public class MoveActions {

	final BalanceList view;
	public final BaseAction moveUp;
	public final BaseAction moveDown;
	public final BaseAction last;

	/**
	 * The actions exist before the listener is added, because the listener refreshes them.
	 */
	public MoveActions(BalanceList view) {
		Validate.notNull(view);
		this.view = view;
		moveUp = new MoveUpAction(this, "Up");
		moveDown = new MoveDownAction(this, "Down");
		last = new HideReconciledPeriodAction(this, "Hide First Reconciled Period");
		view.getEvents().addListener(new MoveActionsListener(this));
	}

	public boolean canMoveUp() {
		// Index 0 is the first row, so the top row cannot move up.
		return hasSelection() && view.getSelectedIndex() != 0;
	}

	public boolean canMoveDown() {
		// Example: with 5 rows, index 4 is the last and cannot move down.
		return hasSelection() && view.getSelectedIndex() != view.getAll().size() - 1;
	}

	/**
	 * Moving is allowed only while the list is editable and one transaction is selected.
	 */
	private boolean hasSelection() {
		return view.isEditable() && view.getSelectedTransaction() != null;
	}

	public void moveUp() {
		if (!canMoveUp()) {
			// Throws instead of ignoring a call that the disabled action should have prevented.
			throw new IllegalStateException();
		}
		// The target is one place above the selected row.
		view.moveRowTo(view.getSelectedIndex() - 1);
	}

	public void moveDown() {
		if (!canMoveDown()) {
			throw new IllegalStateException();
		}
		// The target is one place below the selected row.
		view.moveRowTo(view.getSelectedIndex() + 1);
	}

	/**
	 * Runs mover.moveUp, and asks the mover again on every isEnabled query, so the enabled state
	 * follows the current selection.
	 */
	static class MoveUpAction extends BaseAction {

		final MoveActions mover;

		MoveUpAction(MoveActions mover, String name) {
			super(name);
			this.mover = mover;
		}

		@Override
		protected void execute() {
			mover.moveUp();
		}

		@Override
		public boolean isEnabled() {
			return mover.canMoveUp();
		}

		@Override
		public String getTooltip() {
			return "Move the selected transaction up";
		}

		@Override
		public IconFile getNormalState() {
			return IconFile.UP;
		}

		@Override
		public IconFile getPressedState() {
			return IconFile.UP_DISABLED;
		}

		@Override
		public IconFile getMacToolbarIcon() {
			return IconFile.MAC_UP;
		}

		@Override
		public int getAccelerator() {
			// Ctrl+Up
			return SWT.CTRL | SWT.ARROW_UP;
		}
	}

	/**
	 * The counterpart of MoveUpAction for the next row down, bound to Ctrl+Down.
	 */
	static class MoveDownAction extends BaseAction {

		final MoveActions mover;

		MoveDownAction(MoveActions mover, String name) {
			super(name);
			this.mover = mover;
		}

		@Override
		protected void execute() {
			mover.moveDown();
		}

		@Override
		public boolean isEnabled() {
			return mover.canMoveDown();
		}

		@Override
		public String getTooltip() {
			return "Move the selected transaction down";
		}

		@Override
		public IconFile getNormalState() {
			return IconFile.DOWN;
		}

		@Override
		public IconFile getPressedState() {
			return IconFile.DOWN_DISABLED;
		}

		@Override
		public IconFile getMacToolbarIcon() {
			return IconFile.MAC_DOWN;
		}

		@Override
		public int getAccelerator() {
			// Ctrl+Down
			return SWT.CTRL | SWT.ARROW_DOWN;
		}
	}

	/**
	 * Refreshes the up and down actions whenever the list's selection changes.
	 */
	static class MoveActionsListener implements StateListener {

		final MoveActions mover;

		MoveActionsListener(MoveActions mover) {
			this.mover = mover;
		}

		@Override
		public void stateChanged(Object selected) {
			mover.moveUp.clearListeners();
			mover.moveDown.clearListeners();
		}
	}

	/**
	 * Narrows the reconcile list to start at the last reconciled transaction before the first one not
	 * yet reconciled, so the statement period already done drops out of view.
	 */
	static class HideReconciledPeriodAction extends BaseAction {

		final MoveActions mover;

		HideReconciledPeriodAction(MoveActions mover, String name) {
			super(name, true);
			this.mover = mover;
		}

		/**
		 * Only a list of one account has a reconciled period.
		 */
		@Override
		public boolean isEnabled() {
			return mover.view.getMode().getAccount() != null;
		}

		@Override
		protected void execute() {
			Account2 account = mover.view.getMode().getAccount();
			// Keeps every transaction of the account from the start date up to
			// SimpleDate.MAX_DATE.
			TransactionCriteria criteria = new TransactionCriteria(TransactionFilter.ALL_TRANSACTIONS,
					findStartDate(account), SimpleDate.MAX_DATE,
					new FilterCriterion(FilterType.ACCOUNT, account, false), FilterCriterion.ALL);
			// The currently selected transaction is passed with the new criteria.
			mover.view.applyMode(criteria, mover.view.getSelectedTransaction());
		}

		/**
		 * The account's transactions in statement order: the date of the one before the first that is
		 * not reconciled, or of the last when all are; the earliest date when none is reconciled.
		 */
		private SimpleDate findStartDate(Account2 account) {
			// The sorting facade supplies both the account's statement order and the test for
			// whether a transaction is reconciled.
			SortingFacade order = mover.view.getStore().getSorting();
			List transactions = new ArrayList();
			// Scans the whole ledger and keeps the transactions that involve the account.
			for (Iterator i = mover.view.getStore().getFile().ledger.getTransactions().iterator(); i.hasNext();) {
				Document transaction = (Document) i.next();
				if (transaction.involves(account)) {
					transactions.add(transaction);
				}
			}
			// Sorted into the account's statement order before the leading reconciled run is
			// counted.
			Collections.sort(transactions, order.getComparator(account));
			int first = 0;
			// Counts the leading run of reconciled transactions, stopping at the first
			// unreconciled one or at the end of the list.
			while (first < transactions.size() && order.isReconciled(account, (Document) transactions.get(first))) {
				first++;
			}
			// Example: the order R1, R2, U3, R4 gives first = 2 and the date of R2, since R4 after
			// U3 is not counted. If all four are reconciled, the date is that of the last. An
			// unreconciled first transaction, or an account with no transactions, gives MIN_DATE.
			return first == 0 ? SimpleDate.MIN_DATE : ((Document) transactions.get(first - 1)).getDate();
		}
	}
}
