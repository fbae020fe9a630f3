/*
 * Turns worksheet rows into a single ImportBatch of new transactions. importAll drops rows marked
 * INVALID_ACTION and sends each other row, by its action type, to a builder: bank moves become a
 * two-posting GeneralTransaction, money in or out becomes a CashPayment with its VAT split off,
 * and invoice or advance payments become an InvoicePayment against the payable or receivable role
 * account. Every builder adds to the one shared BatchBuilder, and invoice and advance rows may add
 * a new contact to it first. The batch is then stamped as a CSV import by the workspace user at
 * the current time, and every description ends in "[Imported]".
 */
package com.meltalor.business.importer;

import com.meltalor.business.ReportPeriod;
import com.meltalor.business.transactions.GeneralTransaction;
import com.meltalor.business.transactions.CashPayment;
import com.meltalor.business.transactions.InvoicePayment;
import com.meltalor.business.transactions.BatchBuilder;
import com.meltalor.business.transactions.ImportBatch;
import com.meltalor.business.transactions.ImportSource;
import com.meltalor.business.transactions.ContactOpeningBalance;
import com.meltalor.business.AccountLineItem;
import com.meltalor.business.AccountRole;
import com.meltalor.business.AmountPair;
import com.meltalor.business.ScopedAmount;
import com.meltalor.business.TaxRate;
import com.meltalor.business.Posting;
import com.meltalor.business.VatTreatment;
import com.meltalor.business.Contact2;
import com.meltalor.business.ContactType;
import com.meltalor.business.ContactDetails;
import com.meltalor.business.accounts.Account;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.Amount;
import com.meltalor.business.history.Workspace;
import com.meltalor.business.BusinessFile;
import com.meltalor.allocation.ActionType;
import com.meltalor.allocation.TransactionRow;
import com.meltalor.allocation.InvoicePaymentItem;
import com.meltalor.allocation.DocumentEntry;
import com.meltalor.allocation.AdvancePaymentItem;
import com.meltalor.util.Clock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * Creates new transactions based on rows in a worksheet.
 */
public class ImportTransactionFactory {

	/**
	 * Transactions enter the batch in row order; an empty list, or one with only invalid rows,
	 * still builds a batch, just with nothing added.
	 */
	public static ImportBatch importAll(List<TransactionRow> rows,
			Workspace ws,
			Account2 bankAccount) {
		BusinessFile doc = ws.getDocument();
		BatchBuilder batch = new BatchBuilder(doc);
		for (TransactionRow row : rows) {
            // Invalid rows are skipped here, before the bank account check, so they never add a
            // transaction or a contact.
            if (row.getEntry().getType()==ActionType.INVALID_ACTION) {
                continue;
            }
			importByType(row, doc, bankAccount, ws, batch);
		}
		return batch.build(ImportSource.IMPORT_CSV, ws.getUser(), Clock.now());
	}

	private static void importByType(TransactionRow row, BusinessFile doc,
			Account2 bankAccount, Workspace ws, BatchBuilder batch) {
        // The check runs once per valid row, so a null bank account fails on the first valid row
        // with IllegalArgumentException.
        Validate.notNull(bankAccount);
        ActionType type = row.getEntry().getType();
        if (type==ActionType.GENERAL_PAYMENT
                || type==ActionType.SIMPLE_EXPENSE
                || type==ActionType.SIMPLE_INCOME) {
            importMoneyPayment(row, bankAccount, ws, batch);
        } else if (type==ActionType.BANK_TRANSFER
                    || type==ActionType.BANK_DEPOSIT
                    || type==ActionType.BANK_WITHDRAWAL) {
                importBankTransfer(row, bankAccount, ws, batch);
        } else if (type==ActionType.INVOICE_PAYMENT) {
			importInvoicePayment(row, bankAccount, ws, batch);
		} else if (type==ActionType.ADVANCE_PAYMENT) {
			// Any other action type falls through and the row adds nothing to the batch.
			importAdvancePayment(row, bankAccount, ws, batch);
		} else {
			// Ignore it, otherwise.
		}
	}

	/**
	 * Builds a balanced pair of postings between the chosen bank account and the account named in
	 * the row's entry.
	 */
	private static void importBankTransfer(TransactionRow row,
			Account2 bankAccount, Workspace ws, BatchBuilder batch) {
		List<Posting> postings = new ArrayList<Posting>();
		DocumentEntry item = (DocumentEntry)row.getEntry();
        ActionType type = item.getType();
		Account2 bankFrom;
		Account2 bankTo;
		bankFrom = bankAccount;
        // The entry's account must be an Account2, or the cast throws ClassCastException.
        bankTo = (Account2)item.getAccount();
		Amount amt = row.getAmount();
		// The bank side is built again from the row's value with a false flag, while posting2
		// reuses the row's Amount unchanged.
		Posting posting1 = new Posting(bankFrom, new Amount(amt.getValue(true), false));
		Posting posting2 = new Posting(bankTo, amt);
		postings.add(posting1);
		postings.add(posting2);
        // The switch covers the three types importByType sends here, so d is always set to one of
        // them.
        String d = "";
        switch (type) {
        case BANK_TRANSFER:
            d = "Bank Transfer; [Imported]";
            break;
        case BANK_WITHDRAWAL:
            d = "Bank Withdrawal; [Imported]";
            break;
        case BANK_DEPOSIT:
            d = "Bank Deposit; [Imported]";
            break;
        }
		String reportPeriod = ws.getReportPeriods().format(ReportPeriod.GENERAL_TXN);
        batch.add(GeneralTransaction.create(postings, row.getDate(), d,
				null, null, row.getName(), reportPeriod, ws.getUser()));
	}

	/**
	 * Splits the gross row amount into net and VAT; if taxFromGross gives 20 for a row of 120, the
	 * line item holds net 100 and VAT 20.
	 */
	private static void importMoneyPayment(TransactionRow row,
			Account2 bankAccount, Workspace ws, BatchBuilder batch) {
		List<AccountLineItem> billedToAccounts = new ArrayList<AccountLineItem>();
		DocumentEntry i = (DocumentEntry)row.getEntry();
		Account billedToAccount = i.getAccount();
		TaxRate vatCategory = i.getTaxRate();
		Amount amt = row.getAmount();
		Amount vat = vatCategory.taxFromGross(amt);
		Amount net = amt.subtract(vat);
		AccountLineItem payment = new AccountLineItem((Account2)billedToAccount,
				net, vatCategory, vat);
		billedToAccounts.add(payment);
		String contactName = i.getDescription();
		Contact2 contact = null;
        String supplierName = null;
		// A name that matches a contact links to it; an unknown name is not created as a contact
		// here but is passed on as supplierName; an empty name leaves both null.
		if (!contactName.isEmpty()) {
		    contact = ws.getContacts().findByName(contactName);
			if (contact==null) {
                supplierName = contactName;
            }
		}
		String description = buildMoneyDescription(row, ws);
		// The imported bank account goes in as the paying side and the workspace's default bank
		// account as bankTo.
		Account2 bankTo = getDefaultBankAccount(ws);
		VatTreatment vatTreatment = applyTaxDefaults(i, ws);
		// Outgoing amounts file under the money-out period and all others under money-in; the same
		// choice sets the final-but-one flag passed to CashPayment.
		String reportPeriod = ws.getReportPeriods().format(amt.isOutgoing() ?
			ReportPeriod.MONEY_OUT : ReportPeriod.MONEY_IN);
		batch.add(CashPayment.create(
				billedToAccounts, row.getDate(), description, reportPeriod,
				contact, bankAccount, bankTo, vatTreatment, getVatFlatRateAccount(ws),
				null, null, row.getName(), null, supplierName, !amt.isOutgoing(), ""));
	}

	/**
	 * Pays one existing invoice: the contact is found or created in this batch, and the counter
	 * account is the payable role for outgoing money or the receivable role for incoming money.
	 */
	private static void importInvoicePayment(TransactionRow row,
			Account2 bankAccount, Workspace ws,
			BatchBuilder batch) {
        InvoicePaymentItem i = (InvoicePaymentItem)row.getEntry();
        Amount amt = row.getAmount();
        Contact2 contact = findOrCreateContact(row, ws, i.getDescription(), batch);
        String reportPeriod = ws.getReportPeriods().format(amt.isOutgoing() ?
            ReportPeriod.MONEY_OUT : ReportPeriod.MONEY_IN);
        String description = buildInvoiceDescription(row, ws);

        List<AmountPair> amounts = new ArrayList<AmountPair>();
        // The whole row amount goes to the entry's invoice, as the only pair in the list.
        amounts.add(new AmountPair(i.getInvoice(), row.getAmount()));
        Account2 bankFrom, bankTo;
        bankFrom = bankAccount;
        if (amt.isOutgoing()) {
            bankTo = ws.getAccountSettings().getRoleAccounts().get(AccountRole.ACCOUNTS_PAYABLE_FOR_INVOICES);
        } else {
            bankTo = ws.getAccountSettings().getRoleAccounts().get(AccountRole.ACCOUNTS_RECEIVABLE_FOR_INVOICES);
        }
        batch.add(InvoicePayment.createSimple(contact, reportPeriod, row.getDate(),
                description, null, row.getName(), bankTo, bankFrom, amounts, null, ""));
	}

	/**
	 * Like importInvoicePayment, but the amounts list stays empty and the money is carried by a
	 * ScopedAmount instead.
	 */
	private static void importAdvancePayment(TransactionRow row,
			Account2 bankAccount, Workspace ws,
			BatchBuilder batch) {
        AdvancePaymentItem i = (AdvancePaymentItem)row.getEntry();
        Amount amt = row.getAmount();
        Contact2 contact = findOrCreateContact(row, ws, i.getDescription(), batch);
        String reportPeriod = ws.getReportPeriods().format(amt.isOutgoing() ?
            ReportPeriod.MONEY_OUT : ReportPeriod.MONEY_IN);
        String description = buildAdvanceDescription(row, ws);

        List<AmountPair> amounts = new ArrayList<AmountPair>();
        Account2 bankFrom, bankTo;
        bankFrom = bankAccount;
        if (amt.isOutgoing()) {
            bankTo = ws.getAccountSettings().getRoleAccounts().get(AccountRole.ACCOUNTS_PAYABLE_FOR_INVOICES);
        } else {
            bankTo = ws.getAccountSettings().getRoleAccounts().get(AccountRole.ACCOUNTS_RECEIVABLE_FOR_INVOICES);
        }
        // The flag is true only when the business has a VAT flat rate set.
        boolean outputVAT = ws.getVatSettings().getFlatRate()!=null;
        // The ScopedAmount gets the absolute value, so direction comes only from the chosen role
        // account and the report period.
        ScopedAmount scoped = new ScopedAmount(i.getRate(),
                amt.getAbsoluteValue(), outputVAT);

        batch.add(InvoicePayment.createSimple(contact, reportPeriod, row.getDate(),
                description, null, row.getName(), bankTo, bankFrom, amounts, scoped, ""));
	}

	/**
	 * An outgoing row named "Rent" gives "Money Paid Out; Rent; [Imported]"; with no name it gives
	 * "Money Paid Out; [Imported]".
	 */
	private static String buildMoneyDescription(TransactionRow row, Workspace ws) {
		Amount amt = row.getAmount();
		DocumentEntry i = (DocumentEntry)row.getEntry();
		String contactName = i.getDescription();
		String description;
		if (!"".equals(contactName)) {
			if (amt.isOutgoing()) {
				description = String.format("Money Paid Out; %s; [Imported]", contactName);
			} else {
				description = String.format("Money Received; %s; [Imported]", contactName);
			}
		} else {
			if (amt.isOutgoing()) {
				description = "Money Paid Out; [Imported]";
			} else {
				description = "Money Received; [Imported]";
			}
		}
		return description;
	}

	/**
	 * An incoming row for invoice reference "INV-7" described as "Rent" gives "Money Received for
	 * INV-7; Rent; [Imported]".
	 */
	private static String buildInvoiceDescription(TransactionRow row, Workspace ws) {
        Amount amt = row.getAmount();
        InvoicePaymentItem i = (InvoicePaymentItem)row.getEntry();
        String description;
        if (amt.isOutgoing()) {
            description = String.format("Money Paid Out for %s; %s; [Imported]",
                    i.getInvoice().getReference(), i.getDescription());
        } else {
            description = String.format("Money Received for %s; %s; [Imported]",
                    i.getInvoice().getReference(), i.getDescription());
        }
        return description;
	}

    /**
     * An outgoing row described as "Deposit" gives "Money Paid Out in Advance; Deposit;
     * [Imported]".
     */
    private static String buildAdvanceDescription(TransactionRow row, Workspace ws) {
        Amount amt = row.getAmount();
        AdvancePaymentItem i = (AdvancePaymentItem)row.getEntry();
        String description;
        if (amt.isOutgoing()) {
            description = String.format("Money Paid Out in Advance; %s; [Imported]",
                    i.getDescription());
        } else {
            description = String.format("Money Received in Advance; %s; [Imported]",
                    i.getDescription());
        }
        return description;
    }

    // Negative or zero amounts are treated as supplier payments, others as customer receipts.
    private static Contact2 findOrCreateContact(TransactionRow row, Workspace ws,
            String n, BatchBuilder batch) {
        ContactType type;
        if (row.getAmount().isNegative()
                || row.getAmount().equals(Amount.ZERO)) {
            type = ContactType.SUPPLIER;
        } else {
            type = ContactType.CUSTOMER;
        }
        // The name is looked up in the document's contact registry; a new contact is made only
        // when none is found and the name is not empty, so an empty name can yield null.
        Contact2 contact = ws.getDocument().getContactRegistry().findByName(n);
        if (contact==null && !"".equals(n)) {
            ContactDetails details = new ContactDetails();
            details.name = n;
            details.type = type;
            // The contact is made through a ContactOpeningBalance with an empty list, and the
            // object batch.add returns is used as the contact.
            contact = (Contact2)batch.add(ContactOpeningBalance.create(
                    details, Collections.EMPTY_LIST, ""));
        }
        return contact;
    }

	/**
	 * Only money payments call this; bank transfers and invoice payments are built without a
	 * VatTreatment.
	 */
	private static VatTreatment applyTaxDefaults(DocumentEntry item, Workspace ws) {
		// The treatment taken from the entry, with the business's flat rate applied.
		VatTreatment treatment = item.getVatTreatment();
		treatment = treatment.withFlatRate(ws.getVatSettings().getFlatRate(),
				false);
		return treatment;
	}

    /**
     * Gives the bankTo account for money payments, whatever bank account the rows were imported
     * against.
     */
    private static Account2 getDefaultBankAccount(Workspace ws) {
        return ws.getAccountSettings().getDefaultBankAccount();
    }

    private static Account2 getVatFlatRateAccount(Workspace ws) {
        // With no flat rate set, CashPayment gets no flat-rate income account.
        if (ws.getVatSettings().getFlatRate()==null) {
            return null;
        }
        return ws.getAccountSettings().getRoleAccounts().get(AccountRole.VAT_FLAT_RATE_INCOME);
    }

}
