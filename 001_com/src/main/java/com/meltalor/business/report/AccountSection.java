/*
 * Builds one account's rows for the nominal ledger. The balance starts at the account's current
 * balance. addTransaction adds a row, adds the amount to the debit or credit sum, and hands addRow
 * the negated amount, while addCredit only moves the balance. totalRow reads those sums, so it
 * belongs after every transaction has been added.
 */
package com.meltalor.business.report;

import com.meltalor.business.Contact2;
import com.meltalor.business.Document;
import com.meltalor.business.InvoiceBase;
import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.Transaction;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.AccountType;
import com.meltalor.business.accounts.Amount;
import com.meltalor.ui.Formats;

import org.apache.commons.lang.Validate;

class AccountSection extends ReportSection2 {
	
	private final Account2 account;
	private Amount debits = Amount.ZERO;
	private Amount credits = Amount.ZERO;
	
	private static int typeIndex(Account2 account) {
		return AccountType.ORDERED.indexOf(account.getAccountType());
	}
	
	public AccountSection(Account2 account) {
		super(account.getName(), typeIndex(account));
		Validate.notNull(account);
		this.account = account;
		setBalance(account.getBalance());
	}

	/**
	 * Used for transactions dated after the period: moves the balance without adding a row or
	 * changing the debit and credit sums.
	 */
	public void addCredit(Amount amount) {
		setBalance(getBalance().offset(amount));
	}

	/**
	 * A credit amount fills the credit cell and leaves the debit cell blank, and the reverse for a
	 * debit; e.g. a credit of 50 shows 50 under Credit and adds 50 to credits.
	 */
	public void addTransaction(Document tx) {
		Amount amount = tx.getAmountForAccount(account);
		
		ReportValue date = ReportValue.fromDateRange(tx.getDate());
		ReportValue amountCell = ReportValue.fromAmount(amount, amount.isCredit());
		ReportValue emptyCell = ReportValue.fromText("");
		ReportValue debit = amount.isCredit() ? emptyCell : amountCell;
		ReportValue credit = amount.isCredit() ? amountCell : emptyCell;
		// Read before addRow is handed the negated amount, so the order of these steps decides
		// which balance the row shows.
		ReportValue balance = balanceCell();
		
		ReportRow row = new ReportRow();
		row.source = new RowKey(tx);
		ReportValue description = ReportValue.fromText(tx.getDescription());
		ReportValue id = ReportValue.fromText(tx.getReference());
		ReportValue name = ReportValue.fromText(partyName(tx));
		row.setCells(new ReportValue[] { emptyCell, date, description,
				id, name, debit, credit, balance });
		row.rowType = RowStyle.NORMAL;
		if (amount.isCredit())
			credits = credits.add(amount);
		else
			debits = debits.add(amount); 

		addRow(row, amount.negate());
	}
	
	/**
	 * Gives the contact name for the invoice types or for a transaction that has a contact; any
	 * other case gives an empty string.
	 */
	private String partyName(Document tx) {
		if (tx instanceof InvoiceTransaction)
			return ((InvoiceTransaction) tx).getContact().getName();
		if (tx instanceof InvoiceBase)
			return ((InvoiceBase) tx).getContact().getName();
		if (tx instanceof Transaction) {
			Contact2 contact = ((Transaction) tx).getContact();
			if (contact != null)
				return contact.getName();
		}
		return "";
	}

	public ReportRow totalRow() {
		ReportRow row = new ReportRow();
		String debits = Formats.formatAmount(this.debits, false);
		String credits = Formats.formatAmount(this.credits, true);
		// Balance plus both sums: a balance of 100 with credits of 30 and debits of 20 gives 150.
		String totals = Formats.formatAmount(getBalance().add(this.credits)
				.add(this.debits), isDebitNormal());
		String[] cells = {"", "", "", "Total:", "", debits, 
				credits, totals};
		row.setTexts(cells);
		row.rowType = RowStyle.SUBTOTAL_MAJOR;
		return row;
	}
	
	/**
	 * Adds a zero-amount row keyed by the account, showing the start date and the current balance.
	 */
	public void addBalanceRow(String start) {
		ReportRow row = new ReportRow();
		row.rowType = RowStyle.NORMAL;
		ReportValue emptyCell = ReportValue.fromText("");
		ReportValue[] cells = { emptyCell, ReportValue.fromText(start),
				emptyCell, ReportValue.fromText("Balance at " + start),
				emptyCell, emptyCell, emptyCell, balanceCell() };
		row.setCells(cells);
		row.source = RowKey.forAccount(account);
		addRow(row, Amount.ZERO);
	}

	private ReportValue balanceCell() {
		return ReportValue.fromAmount(getBalance(), isDebitNormal());
	}

	private boolean isDebitNormal() {
		return account.getAccountType().isCredit();
	}
	
}
