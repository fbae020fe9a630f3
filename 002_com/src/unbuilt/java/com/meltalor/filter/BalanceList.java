/*
 * Table owner for one account's transaction list, with a fixed column set and a sort column fixed
 * to date. createRow builds the AccountTransactionList from the current sort spec. Row clicks
 * start a ReplaceAccountTask over one row or a contiguous range, and moveRowTo starts a
 * MoveRowTask with the reordered transactions. selectedItem and reverse remember the last clicked
 * row and its direction, so a later click can apply that direction to a whole range.
 */
package com.meltalor.filter;

import com.meltalor.Log;
import com.meltalor.business.ledger.Account2;
import com.meltalor.business.settings.AccountSettings;
import com.meltalor.business.settings.GroupSettings;
import com.meltalor.business.Transaction2;
import com.meltalor.ui.AppContext;
import com.meltalor.ui.table.ColumnSet;
import com.meltalor.util.SortedList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang.Validate;

public class BalanceList extends FilterOwner {

	// passed to constructor
	private final boolean readOnly;

	final AppContext context;
	
	// not passed to constructor
	private TransactionRow2 selectedItem;
	/**
	 * Direction computed by the last selectRow, true when that row was not included; reused by
	 * range clicks.
	 */
	private boolean reverse;

	public BalanceList(AppContext context, AccountSettings settings, boolean readOnly) {
		super(settings, createColumnSet(), Field.DATE);
		Validate.notNull(context);
		this.context = context;
		this.readOnly = readOnly;
	}
	
	private static ColumnSet createColumnSet() {
		return new ColumnSet(Arrays.asList(
				new Field[] {Field.INCLUDED, Field.DATE, Field.ID, Field.MEMO, Field.AMOUNT, Field.BALANCE}), 6);
	}
	
	public boolean isReadOnly() {
		return readOnly;
	}

	@Override
	protected AbstractTransactionList createRow(ReportFilter filter) {
		SortSpec ss = getSortSpec();
		Comparator comp = ss.comparator;
		// Descending order is passed as the negation of the spec's ascending flag.
		AccountTransactionList transactionList 
			= new AccountTransactionList(getAccountGroup(), filter, readOnly, comp, !ss.ascending);
		return transactionList;
	}
	
	@Override
	void refreshSelection(AbstractTransactionList list, Transaction2 transaction){
		super.refreshSelection(list, transaction);
		// The remembered row object is stale after a rebuild, so it is found again by its
		// transaction and replaced by the new row, or cleared if that transaction is no longer
		// listed.
		if (selectedItem != null) {
			List entries = list.getEntries();
			int index = list.indexOf(selectedItem.getTransaction());
			if (index == -1) {
				selectedItem = null;
			} else {
				selectedItem = (TransactionRow2) entries.get(index);
			}
		}
	}

	public boolean isRowSelected(TransactionRow2 row) {
		return row.isIncluded();
	}
	
	public void selectRow(TransactionRow2 row) {
		// remove is true when the row is not currently included; it is stored in reverse and
		// passed to fireSelection, and the row becomes the anchor for range clicks.
		final boolean remove = !row.isIncluded();
		selectedItem = row;
		reverse = remove;
		Validate.isTrue(getRows().contains(row));
		final Transaction2 transaction = row.getTransaction();
		fireSelection(remove, Arrays.asList(new Transaction2[] {transaction}));
	}

	public void handleRowClick(TransactionRow2 row) {
		// With no anchor, or a click on the anchor itself, the single row is toggled; otherwise
		// every row between anchor and click, inclusive, gets the anchor's stored direction, e.g.
		// anchor at index 5 and click at 2 covers rows 2 to 5.
		if (selectedItem == null || selectedItem == row) {
			selectRow(row);
		} else {
			final int thisIndex = getRows().indexOf(row);
			final int fromIndex = getRows().indexOf(selectedItem);
			Validate.isTrue(thisIndex != -1);
			Validate.isTrue(fromIndex != -1);
			final int beginIndex = Math.min(thisIndex, fromIndex);
			final int endIndex = Math.max(thisIndex, fromIndex);
			List rng = new ArrayList();
			for (int i = beginIndex; i <= endIndex; i++) {
				BaseRow baseRow = (BaseRow) getRows().get(i);
				rng.add(baseRow.transaction);
			}
			fireSelection(reverse, rng);
		}
	}

	private void fireSelection(boolean include, List selectedRows) {
		Account2 account = getSettings().getAccount();
		ReplaceAccountTask task 
			= new ReplaceAccountTask(this, account, selectedRows, account, include, selectedRows);
		task.start();
	}

	public void moveRowTo(int actIdx) {
		moveRowTo(actIdx, 0, 0);
	}

	public void moveRowTo(int actIdx, int selIndex, int dragIndex) {
		final int selectedIndex = getSelectedIndex();
		// Preconditions: a row must be selected and isReadOnly must be true, otherwise
		// IllegalStateException is thrown.
		if (selectedIndex == -1) {
			throw new IllegalStateException();
		}
		if (!isReadOnly()) {
			throw new IllegalStateException();
		}
		final int numRows = getRows().size();
		// The target must be a valid row index different from the selected one; the logged message
		// carries the OS details and all indices.
		if (actIdx < 0 || actIdx == selectedIndex || actIdx >= numRows) {
			final StringBuffer msg = new StringBuffer("Bad Index: ");
			msg.append("OS: " + System.getProperty("os.name"));
			msg.append(", ver: " + System.getProperty("os.version"));
			msg.append(", newRowIdx: "+actIdx);
			msg.append(", selIndex: "+selIndex);
			msg.append(", dragIndex: "+dragIndex);
			msg.append(", numRows: " + numRows);
			msg.append(", selIdx: " + selectedIndex);
			Log.info(msg.toString());
			throw new IllegalArgumentException(msg.toString());
		}
		// Collects transactions from the selected row to the target, inclusive, then removes the
		// selected one and reinserts it at the far end: moving 2 to 5 gives rows 3,4,5,2, and
		// moving 5 to 2 gives 5,2,3,4.
		List list = new ArrayList();
		final int beg = Math.min(selectedIndex, actIdx);
		final int end = Math.max(selectedIndex, actIdx);
		for (int i = beg; i <= end; i++) {
			BaseRow row = (BaseRow) getRows().get(i);
			list.add(row.getTransaction());
		}
		Transaction2 selectedTran = getSelectedTransaction();
		list.remove(selectedTran);
		
		if (selectedIndex == beg) {
			list.add(selectedTran);
		} else {
			list.add(0, selectedTran);
		}
		if (!isSortable()) {
			List sorted = new SortedList(list);
			list = sorted;
		}
		GroupSettings group = getAccountGroup().getGroup();
		moveRows(list, group, getSettings().getAccount());
	}
	
	private void moveRows(List transactions, GroupSettings group, Account2 account) {
		MoveRowTask task = new MoveRowTask(this, account, transactions, group, account, transactions);
		task.start();
	}

	public String getDepositLabel() {
		return depositLabel(getSettings().getAccount(), isReadOnly());
	}

	/**
	 * Read-only lists use Deposits and Withdrawals; otherwise a debit-normal account shows
	 * Decrease here and Increase for withdrawals, and any other or null account shows the
	 * opposite.
	 */
	public static String depositLabel(Account2 account, boolean readOnly) {
		if (readOnly) {
			return "Deposits";
		} else if (isDecreaseAccount(account)) {
			return "Decrease";
		} else {
			return "Increase";
		}
	}

	private static boolean isDecreaseAccount(Account2 account) {
		return account != null && account.getType().isDebitNormal();
	}
	
	public String getWithdrawalLabel() {
		return withdrawalLabel(getSettings().getAccount(), isReadOnly());
	}

	public static String withdrawalLabel(Account2 account, boolean readOnly) {
		if (readOnly) {
			return "Withdrawals";
		} else if (isDecreaseAccount(account)) {
			return "Increase";
		} else {
			return "Decrease";
		}
	}

	@Override
	protected SortSpec sortBy(Field field, boolean ascending) {
		// While no sort spec exists any field is accepted; afterwards only the current sort field
		// may be passed, so only the direction can change.
		if (getSortSpec() != null && !isSortColumn(field)) {
			// the sort column of a balance list is fixed
			throw new IllegalArgumentException("Cannot change sort column in balance list");
		}
		return super.sortBy(field, ascending);
	}

	public boolean isSortColumn(Field field) {
		return getSortField() == field;
	}
	
}
