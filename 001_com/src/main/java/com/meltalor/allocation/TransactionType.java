/*
 * Lists the kinds of bank-line allocation a user can pick, each carrying its display texts, the
 * account type to choose from, an icon, a counterparty kind and the PostingStrategy subclass that
 * builds its transaction. Four constructors fix these per family: invoice and credit-note
 * payments, taxed cash payments, general transfers and skipped rows. typesFor filters the
 * constants by money direction and business type, and the prompt getters split each hint into a
 * plain prompt and an "Eg." example.
 */
package com.meltalor.allocation;

import com.meltalor.business.Counterparty;
import com.meltalor.business.accounts.AccountType;
import com.meltalor.ui.IconFile;

import java.util.ArrayList;
import java.util.List;

public enum TransactionType {
	/**
	 * Taxed cash constants take label, isOut, account hint, inMoney, account type and
	 * counterparty, and all use TaxedPostingStrategy.
	 */
	INCOME("Sales Income", false, "Sales Income", true, AccountType.IncomeType, Counterparty.INCOME),
	EXPENSE("Simple Expense", true, "Eg. Electricity", false, AccountType.ExpenseType, Counterparty.EXPENSE),
	TRANSFER_FROM("Transfer", "Eg. New Bank Loan", "Eg. Bank Loans", true, Counterparty.TRANSFER_FROM),
	TRANSFER_TO("Transfer", "Eg. Pay off credit card", "Eg. Mastercard", false, Counterparty.TRANSFER_TO),
	BANK_FEES("Bank Fees", "Pay Bank Fee", "Bank Fees", false, Counterparty.BANK_FEE),
	DEPOSIT("Deposit", "Eg. Deposit Cheques", "Eg. Money To Be Banked", true, Counterparty.DEPOSIT),
	CASH_WITHDRAWAL("Cash Withdrawal", "Cash Withdrawal", "Petty Cash", false, Counterparty.CASH_WITHDRAWAL),
	RECEIVE_INTEREST("Receive Interest", "Receive Interest", "Bank Interest", true, Counterparty.RECEIVE_INTEREST),
	
	/**
	 * Invoice-family constants take label, isOut, inMoney and hidden; the advance-payment pair is
	 * hidden, so isVisible is false for them.
	 */
	RECEIVE_INVOICE_PAYMENT("Invoice Payment", false, true, false),
	PAY_INVOICE_PAYMENT("Invoice Payment", true, false, false),
	
	RECEIVE_ADVANCE_PAYMENT("Advance Payment", false, true, true),
	PAY_ADVANCE_PAYMENT("Advance Payment", true, false, true),
	
	CUSTOMER_REFUND("Simple Refund", false, "Sales Income", false, AccountType.IncomeType, Counterparty.CUSTOMER_REFUND),
	SUPPLIER_REFUND("Simple Refund", true, "Eg. Electricity", true, AccountType.ExpenseType, Counterparty.SUPPLIER_REFUND),
	
	/**
	 * Here money runs against the party: RECEIVE_CREDIT_NOTE_REFUND has isOut true and inMoney
	 * true, so isCreditNote is true and its document name is Credit Note.
	 */
	RECEIVE_CREDIT_NOTE_REFUND("Credit Refund", true, true, false),
	PAY_CREDIT_NOTE_REFUND("Credit Refund", false, false, false),

	ASSET_PURCHASE("Asset Purchase", true, "Eg. Motor Vehicles", false, AccountType.AssetType, Counterparty.ASSET_PURCHASE),
	
	PAYMENT_TO_HMRC("HMRC Payment", true, "Eg. VAT Liability", false, AccountType.LiabilityType, Counterparty.PAY_TO_HMRC),
	RECEIVE_FROM_HMRC("HMRC Payment", true, "Eg. VAT Liability", true, AccountType.LiabilityType, Counterparty.RECEIVE_FROM_HMRC),
	
	//Types below this point limited to certain business types
	PERSONAL_FUNDS_DIRECTOR("Personal Funds", "Personal Funds", "Director's Loan Account", true, Counterparty.PERSONAL_FUNDS_DIRECTOR),
	PERSONAL_USE_DIRECTOR("Personal Use", "Personal Use", "Director's Loan Account", false, Counterparty.PERSONAL_USE_DIRECTOR),
	PERSONAL_FUNDS_SELF_EMPLOYED("Personal Funds", "Personal Funds", "Owner's Capital", true, Counterparty.PERSONAL_FUNDS_SELF_EMPLOYED),
	PERSONAL_USE_SELF_EMPLOYED("Personal Use", "Personal Use", "Owner's Drawings and Personal Use", false, Counterparty.PERSONAL_USE_SELF_EMPLOYED),


	//other
	OTHER_MONEY_OUT("Other Payment", true, "", false, AccountType.ExpenseType, Counterparty.OTHER_MONEY_OUT),
	OTHER_MONEY_IN("Other Payment", false, "", true, AccountType.IncomeType, Counterparty.OTHER_MONEY_IN),
	
	/**
	 * Skip rows have null prompts and hints, so the prompt and example getters must not be called
	 * for them.
	 */
	SKIP_THIS_DEPOSIT(true),
	SKIP_THIS_WITHDRAWAL(false);
	
	
	public final String label;
	private final String partyPrompt;
	private final String accountHint;
	public final String partyCaption;
	public final AccountType accountGroup;
	/**
	 * Set only by the invoice and cash constructors; the transfer and skip constructors set it
	 * false.
	 */
	final boolean isOutgoing;
	final boolean hidden;
	public final IconFile cashFlowType;
	public final Class formClass;
	private final boolean isMoneyIn;
	final Counterparty bankType;
	
	/**
	 * values() returns a new array on each call, so a caller may change the result without
	 * affecting the enum.
	 */
	public static TransactionType[] copyValues() {
		return values();
	}

	private TransactionType(String label, boolean isOut,  boolean inMoney, boolean hidden) {
		this.label = label;
		isMoneyIn = inMoney;
		this.isOutgoing = isOut;
		this.hidden = hidden;
		partyPrompt = isOut ? "Name of supplier (required)" : "Name of customer (required)";
		formClass = InvoicePostingStrategy.class;
		partyCaption = inMoney ? "Received From:" : "Paid To:";
		accountGroup = AccountType.AssetType;
		// getDocumentName runs during construction and reads isOutgoing and isMoneyIn, which must
		// already be set above; for PAY_CREDIT_NOTE_REFUND this yields "Select a credit note".
		accountHint = "Select a " + getDocumentName().toLowerCase();
		bankType = null;
		cashFlowType = inMoney ? IconFile.MONEY_IN : IconFile.MONEY_OUT;
	}

	public String getDocumentName() {
		return isCreditNote() ? "Credit Note" : "Invoice";
	}

	// Money moving against the usual direction for the party is a credit note.
	public boolean isCreditNote() {
		return isOutgoing == isMoneyIn;
	}

	private TransactionType(String label, boolean isOut, String accountHint, boolean inMoney, AccountType acctType, Counterparty txType) {
		this.label = label;
		isMoneyIn = inMoney;
		isOutgoing = isOut;
		bankType = txType;
		hidden = false;
		partyPrompt = isOut ? "Name of supplier (optional)" : "Name of customer (optional)";
		this.accountHint = accountHint;
		formClass = TaxedPostingStrategy.class;
		partyCaption = inMoney ? "Received From:" : "Paid To:";
		accountGroup = acctType;
		cashFlowType = inMoney ? IconFile.MONEY_IN : IconFile.MONEY_OUT;
	}
	
	private TransactionType(String label, String partyPrompt, String accountPrompt, boolean inMoney, Counterparty bankType) {
		this.label = label;
		this.bankType = bankType;
		isOutgoing = false;
		isMoneyIn = inMoney;
		hidden = false;
		this.partyPrompt = partyPrompt;
		this.accountHint = accountPrompt;
		formClass = GeneralTransactionStrategy.class;
		// Transfers name the other account rather than a party, hence the From/To Account captions
		// and the transfer icons.
		partyCaption = inMoney ? "From Account:" : "To Account:"; 
		accountGroup = AccountType.AssetType;
		cashFlowType = inMoney ? IconFile.TRANSFER_IN : IconFile.TRANSFER_OUT;
	}
	
	private TransactionType(boolean inMoney) {
		label = "Skip This Row";
		bankType = null;
		isOutgoing = false;
		isMoneyIn = inMoney;
		hidden = false;
		partyPrompt = null;
		accountHint = null;
		formClass = NullPostingStrategy.class;
		partyCaption = null;
		accountGroup = AccountType.AssetType;
		// The redo icon is neither MONEY_IN nor MONEY_OUT, so getCashFlowLabel reports skip rows
		// as General Transaction.
		cashFlowType = IconFile.MAC_REDO;
	}
	
	public boolean isVisible() {
		return !hidden;
	}

	public String getPartyHint() {
		if (isOtherMoney()) {
			return "Customer, supplier, employee, etc.";
		}
		return partyPrompt;
	}

	private boolean isOtherMoney() {
		return this == OTHER_MONEY_IN || this == OTHER_MONEY_OUT;
	}
	
	public String getPartyPrompt() {
		return nonExample(partyPrompt);
	}
	
	public String getPartyExample() {
		return exampleOnly(partyPrompt);
	}

	public String getAccountPrompt() {
		return nonExample(accountHint);
	}

	public String getAccountExample() {
		if (isOtherMoney()) {
			return "Account name";
		}
		return exampleOnly(accountHint);
	}

	private String nonExample(String s) {
		return isExample(s) ? "" : s;
	}

	private String exampleOnly(String s) {
		return isExample(s) ? s : "";
	}

	/**
	 * Hints starting with "Eg." are examples: "Eg. Electricity" comes back from the example getter
	 * while the prompt getter gives "", and "Sales Income" is a prompt with no example.
	 */
	private boolean isExample(String s) {
		return s.startsWith("Eg.");
	}

	public String getReferenceLabel() {
		return isCreditNote() ? "Credit ID" : "Invoice No.";
	}

	/**
	 * Keeps every constant whose direction matches forIncome, hidden and skip ones included, in
	 * declaration order, then drops the personal pair of the other business type; typesFor(true,
	 * true) keeps PERSONAL_FUNDS_DIRECTOR and drops PERSONAL_FUNDS_SELF_EMPLOYED.
	 */
	public static List typesFor(boolean forIncome, boolean limitedCompany) {
		List result = new ArrayList();
		for (TransactionType type : copyValues()) {
			if (type.isMoneyIn == forIncome) {
				result.add(type);
			}
		}
		if (limitedCompany) {
			result.remove(PERSONAL_FUNDS_SELF_EMPLOYED);
			result.remove(PERSONAL_USE_SELF_EMPLOYED);
		} else {
			result.remove(PERSONAL_FUNDS_DIRECTOR);
			result.remove(PERSONAL_USE_DIRECTOR);
		}
		return result;
	}

	/**
	 * Only the MONEY_IN and MONEY_OUT icons get their own labels; transfer and skip icons both
	 * fall back to General Transaction.
	 */
	public String getCashFlowLabel() {
		if (cashFlowType == IconFile.MONEY_OUT) {
			return "Money Paid Out";
		} 
		if (cashFlowType == IconFile.MONEY_IN) {
			return "Money Received";
		}
		return "General Transaction";
	}

}
