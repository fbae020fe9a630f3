/*
 * Builds invoice transactions on an open workspace by filling a TransactionDraft field by field
 * and passing it to the charge facade. It also records a receipt against the first sales invoice
 * directly through the totals. The sales and purchase drafts are set up the same way. Accounts and
 * contacts are all looked up by name in the business, so those accounts and contacts must already
 * exist before any method is called.
 */
package com.meltalor.business.report;

import app.date.SimpleDate;

import com.meltalor.business.AmountPair;
import com.meltalor.business.BusinessFile;
import com.meltalor.business.InvoiceLine;
import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.TaxRate;
import com.meltalor.business.TransactionDraft;
import com.meltalor.business.VatTreatment;
import com.meltalor.business.accounts.AccountBook;
import com.meltalor.business.accounts.Amount;
import com.meltalor.business.history.Workspace;
import com.meltalor.util.ChangeListener;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

/**
 * Bob Builder's sales on a CompanyFixture business: INV-1 of 3 April 2023 for four at 25.00, 100.00
 * + 20% VAT, 70.00 of it received on 1 May into the Cheque Account, and INV-2 of 10 June for four
 * at 12.50, 50.00 + VAT, unpaid. The invoices are saved through the charge facade, as the invoice
 * editor saves them.
 */
public final class SalesFixture {

	/**
	 * Returns both sales invoices, the first at index 0. The receipt is created between them, so
	 * the journal holds the first invoice, then the receipt, then the second invoice.
	 */
	public static InvoiceTransaction[] addSales(Workspace workspace) {
		InvoiceTransaction first = invoice(workspace, new SimpleDate(2023, 4, 3), "INV-1", "100.00");
		BusinessFile file = workspace.getModel();
		AccountBook book = file.getCompany();
		// The receipt takes a fresh id from the ledger and applies 70.00 to the first invoice
		// through one AmountPair. That leaves 50.00 of its 120.00 gross (100.00 net plus 20.00
		// VAT) open.
		file.totals.createTransaction(file.ledger.allocateId(), first.getContact(), "1", new SimpleDate(2023, 5, 1), "Receipt", null, "",
				book.findByName("Accounts Receivable"), book.findByName("Cheque Account"),
				Collections.singletonList(new AmountPair(first, new Amount("70.00", true))), null, new ChangeListener());
		return new InvoiceTransaction[] { first, invoice(workspace, new SimpleDate(2023, 6, 10), "INV-2", "50.00") };
	}

	private static InvoiceTransaction invoice(Workspace workspace, SimpleDate date, String number, String net) {
		BusinessFile file = workspace.getModel();
		AccountBook book = file.getCompany();
		TransactionDraft draft = new TransactionDraft();
		draft.contact = file.contactRegistry.findByName("Bob Builder");
		draft.ledgerAccount = book.findByName("Accounts Receivable");
		draft.controlAccount = book.findByName("VAT Liability");
		draft.date = date;
		draft.referenceNumber = number;
		draft.journalMemo = draft.shipTo = draft.comments = draft.freeText = draft.notes = "";
		draft.contactReference = "PO-7";
		draft.vatTreatment = VatTreatment.sale(null);
		// The VAT is the net divided by 5, which agrees with the 0.2 rate: 100.00 gives 20.00 and
		// 50.00 gives 10.00. The quantity of four makes the unit price 25.00 on the first invoice
		// and 12.50 on the second.
		BigDecimal amount = new BigDecimal(net);
		draft.lines = Arrays.asList(new InvoiceLine(book.findByName("Sales Income"), new Amount(amount, true), new TaxRate("0.2"),
				new Amount(amount.divide(new BigDecimal(5)), true), "Work", new BigDecimal(4)));
		return workspace.getChargeFacade().createCharge(draft, Amount.ZERO, new HashMap());
	}

	/** Saves purchase invoice C-7 of 10 May 2023 from the supplier, without VAT, of the given cisLine lines. */
	public static void addCisInvoice(Workspace workspace, String supplier, InvoiceLine... lines) {
		BusinessFile file = workspace.getModel();
		AccountBook book = file.getCompany();
		TransactionDraft draft = new TransactionDraft();
		draft.contact = file.contactRegistry.findByName(supplier);
		draft.ledgerAccount = book.findByName("Accounts Payable");
		draft.controlAccount = book.findByName("VAT Liability");
		draft.date = new SimpleDate(2023, 5, 10);
		draft.referenceNumber = "C-7";
		draft.journalMemo = draft.shipTo = draft.comments = draft.freeText = draft.notes = draft.contactReference = "";
		draft.vatTreatment = VatTreatment.purchase(null);
		draft.lines = Arrays.asList(lines);
		// The created transaction is not kept, so a caller that needs it must find it in the
		// workspace.
		workspace.getChargeFacade().createCharge(draft, Amount.ZERO, new HashMap());
	}

	/** A line without VAT on the named account: a cost, or with credit a deduction. */
	public static InvoiceLine cisLine(Workspace workspace, String account, String amount, boolean credit, String description) {
		// The rate is zero and the tax amount is 0.00, with the same credit flag as the amount. A
		// credited line therefore lowers the invoice total, for example 1200.00 less 160.00 gives
		// 1040.00.
		return new InvoiceLine(workspace.getModel().getCompany().findByName(account), new Amount(amount, credit), new TaxRate("0"),
				new Amount("0.00", credit), description);
	}
}
