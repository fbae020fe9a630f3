/*
 * Builds a TransactionDraft from one invoice, credit note, quote or purchase order row and turns
 * it into a ledger action. Header fields, VAT treatment, credit terms and each numbered line are
 * parsed into the draft, the ledger, tax and flat-rate accounts come from the file's role map, and
 * the draft is then validated. If a document's description equals the row's ID, the draft is
 * rebuilt as a transaction over that document, keeping its schedule and some of its VAT and
 * account state; otherwise a new document is created.
 */
package com.meltalor.business.importer;

import app.date.SimpleDate;
import com.meltalor.business.AccountRole;
import com.meltalor.business.Action2;
import com.meltalor.business.ContactType;
import com.meltalor.business.Invoice2;
import com.meltalor.business.BusinessFile;
import com.meltalor.business.InvoiceLine;
import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.PaymentTerms;
import com.meltalor.business.TaxRate;
import com.meltalor.business.TransactionDraft;
import com.meltalor.business.TransferEntry;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.Amount;
import com.meltalor.business.transactions.InvoiceDocument;
import com.meltalor.util.Clock;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class InvoiceImporter  extends ImporterBase {

	public static Action2 parseInvoice(String[] names, String[] values, BusinessFile state) throws ImportException  {
		TransactionDraft draft = new TransactionDraft();

		draft.date = (SimpleDate) getTypedField(values, names, "Date", true, FieldParser.DATE);
		draft.referenceNumber = (String) getTypedField(values, names, "ID", true, FieldParser.STRING);
		draft.journalMemo = getField(values, names, "Memo");

		draft.contact = lookupContactOptional(values, names, state, true);

		// The contact is mandatory here, so it is never null; a supplier contact selects the
		// payable side.
		boolean receivable = draft.contact.getContactType() == ContactType.SUPPLIER;
		boolean negate = names[0].equals("Credit Note");
		// Line amounts use receivable xor negate, so a supplier credit note (true, true) gives
		// false, the same flag as a plain customer invoice (false, false).
		boolean reversed = InvoiceTransaction.xor(receivable, negate);

		draft.shipTo = getField(values, names, "Address");
		draft.contactReference = getField(values, names, "Counterparty Reference");
		draft.comments = getField(values, names, "Comments");
		draft.freeText = getField(values, names, "Other Information");

		draft.taxInclusive = getBooleanField(names, values, "Edit Inc VAT");
		draft.vatTreatment = parseVatTreatment(names, values);
		draft.paymentTerms = parseCreditTerms(names, values, state);

		int lineCount = getLineCount(names, values);
		draft.lines = new ArrayList<InvoiceLine>();
		for (int i = 0; i < lineCount; i++) {
			InvoiceLine line = parseLine(names, values, state, reversed, i);
			draft.lines.add(line);
		}

		Map<AccountRole, Account2> rules = state.taxRules.getAccountsByRole();
		// Supplier contacts post to the payables role and all others to receivables; a role
		// missing from the map leaves the account null rather than failing here.
		draft.ledgerAccount = rules.get(receivable ? AccountRole.ACCOUNTS_PAYABLE_FOR_INVOICES : AccountRole.ACCOUNTS_RECEIVABLE_FOR_INVOICES);
		draft.controlAccount = rules.get(AccountRole.TAX_LIABILITY);
		if (draft.vatTreatment.flatRate != null)
			draft.adjustmentAccount = getFlatRateAccount(rules);

		// Checked only after all lines are parsed, because the rule looks at every line's rate.
		validateVatRate(draft);

		// Only credit notes are rejected for having no entries; an ordinary invoice with no
		// entries passes this check.
		if (negate && InvoiceTransaction.hasNoEntries(draft))
			throw new ImportException("Total cannot be zero");

		// Quote and Purchase Order rows are matched against TransferEntry documents and all others
		// against InvoiceTransaction, so the same ID can be matched in each set separately.
		boolean quote = names[0].equals("Quote") || names[0].equals("Purchase Order");
		draft.job = findJob(state, values, names);
		draft.notes = getField(values, names, "Notes");

		Invoice2 found = (Invoice2) findByName(state, draft.referenceNumber, (Class) (quote ? TransferEntry.class : InvoiceTransaction.class));
		if (found == null)
			return InvoiceDocument.createFromBuilder(draft, Amount.ZERO, quote, "", new HashMap());
		
		// Runs before merging, so a contact change on an invoice with payments is rejected before
		// the draft is altered further.
		validateNameChange(found, draft, state);
		draft.vatTreatment = mergeVatTreatment(draft.vatTreatment, found.getForeignCurrency());
		draft.adjustmentAccount = chooseAccount(draft.adjustmentAccount, found.copyState().adjustmentAccount);
		draft.schedule = found.getSchedule();
		// Fully qualified because the simple name InvoiceTransaction already refers to the
		// imported com.meltalor.business type used above.
		return new com.meltalor.business.transactions.InvoiceTransaction(found, draft, state.footerMessages, "", Clock.now());
	}

	private static void validateVatRate(TransactionDraft draft) throws ImportException {
		if (draft.vatTreatment.needsCustomerAccounting() && !draft.allLinesSettled())
			throw new ImportException("VAT Treatment requires that VAT Rate must be zero");
	}

	/**
	 * Quotes and deletable invoices may change contact freely; otherwise the draft's contact must
	 * be the same object as the found document's party.
	 */
	private static void validateNameChange(Invoice2 found, TransactionDraft draft, BusinessFile state) throws ImportException {
		if (found instanceof TransferEntry)
			return;
		if (state.invoiceCalculator.canDelete((InvoiceTransaction) found))
			return;
		if (found.getParty() != draft.contact)
			throw new ImportException("Cannot change name on invoice that has associated payments");
	}

	private static InvoiceLine parseLine(String[] names, String[] values, BusinessFile state, boolean reversed, int line) throws ImportException {
		String intro = lineLabel(line);
		String quantityName = intro + " Quantity",
				lineDescription = intro + " Description",
				accountName = intro + " Account",
				amountName = intro + " Amount",
				taxName = intro + " VAT Amount",
				rateName = intro + " VAT Rate",
				priceName = intro + " Unit Price";
		
		BigDecimal quantity = (BigDecimal) getTypedField(values, names, quantityName, false, FieldParser.DECIMAL);
		String description = getField(values, names, lineDescription);
		
		// A line with no quantity is description-only, and any account, amount, VAT or price field
		// set on it throws '<field> set but Quantity not set'.
		if (quantity == null) {
			requireNoLineFields(values, names, accountName);
			requireNoLineFields(values, names, amountName);
			requireNoLineFields(values, names, taxName);
			requireNoLineFields(values, names, rateName);
			requireNoLineFields(values, names, priceName);
			return InvoiceLine.ofDescription(description);
		}
		
		Account2 account = lookupAccount(names, values, accountName, state);
		BigDecimal value = (BigDecimal) getTypedField(values, names, amountName, true, FieldParser.AMOUNT);
		// Amount and VAT amount both take the reversed flag, so for the same contact type a credit
		// note's lines get the opposite flag from an invoice's.
		Amount amount = new Amount(value, reversed);
		Amount tax = new Amount((BigDecimal) getTypedField(values, names, taxName, true, FieldParser.AMOUNT), reversed);
		TaxRate taxRate = (TaxRate) getTypedField(values, names, rateName, true, FieldParser.TAX_RATE);
		BigDecimal unitPrice = (BigDecimal) getTypedField(values, names, priceName, false, FieldParser.PERCENT);
		// Without a unit price, one is derived as amount divided by quantity to 4 decimal places,
		// so 10 over 3 gives 3.3333; an explicit price takes the same reversed flag.
		Amount normalizedUnitPrice = unitPrice == null ? amount.dividedBy(quantity, 4) : new Amount(unitPrice, reversed);
		validateLineTotal(amountName, quantity, normalizedUnitPrice, amount);
		return new InvoiceLine(account, amount, taxRate, tax, description, quantity, normalizedUnitPrice);
	}

	private static void validateLineTotal(String lineIntro, BigDecimal quantity, Amount unitPrice, Amount amount) throws ImportException {
		boolean inconsistent = InvoiceLine.isOutOfRounding(quantity, unitPrice, amount);
		if (inconsistent)
			throw new ImportException(lineIntro + " must equal Quantity multiplied by Unit Price");
	}

	private static void requireNoLineFields(String[] names, String[] values, String fieldName) throws ImportException {
		String field = getField(names, values, fieldName);
		if (!field.equals(""))
			throw new ImportException(fieldName + " set but Quantity not set");
	}

	/**
	 * Credit terms are optional. Empty text gives null terms, and a name not found among the
	 * file's payment terms throws an Invalid Credit Terms error.
	 */
	private static PaymentTerms parseCreditTerms(String[] names, String[] values, BusinessFile state) throws ImportException {
		String fieldName = "Credit Terms";
		String fieldContent = (String) getTypedField(values, names, fieldName, false, FieldParser.STRING);
		if (fieldContent.equals(""))
			return null;
		PaymentTerms terms = state.paymentTerms.findByName(fieldContent);
		if (terms == null)
			throwInvalidField(fieldName, fieldContent);
		return terms;
	}
	
}
