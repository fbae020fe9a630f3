/*
 * Base of the clause filter types: each subclass implements matches(transaction, value) for one
 * kind of clause value and may override normalize to clean the typed text. The class also holds
 * the shared instances, whose labels are their display text through toString. Party and
 * party-reference types are built per PartyType. ID types differ only in their label and a
 * quote-like flag.
 */
package com.meltalor.filter;

import com.meltalor.business.PartyType;
import com.meltalor.business.Transaction2;

public abstract class FilterType {

	// passed to constructor
	public final String label;
	
	public FilterType(String label) {
		this.label = label;
	}

	@Override
	public String toString() {
		return label;
	}

	/**
	 * Check whether the transaction matches a value of this filter type.
	 */
	public abstract boolean matches(Transaction2 tran, Object value);

	/**
	 * Default returns the typed text unchanged; AmountFilterType overrides it.
	 */
	public String normalize(String filterValue) {
		return filterValue;
	}

	public static final FilterType ANY = new AnyFilterType("");
	
	public static final FilterType CUSTOMER = createPartyType(PartyType.CUSTOMER);
	public static final FilterType SUPPLIER = createPartyType(PartyType.SUPPLIER);
	private static FilterType createPartyType(PartyType partyType) {
		return new PartyFilterType(partyType.label + " = ", partyType);
	}
	
	public static final FilterType JOB_OR_DEPT = new JobOrDeptFilterType("Job or Dept. = ");
	public static final FilterType ACCOUNT = new AccountFilterType("Account = ");
	
	public static final FilterType MEMO_CONTAINS = new MemoFilterType("Memo Contains:");
	public static final FilterType DESC_CONTAINS = new DescriptionFilterType("Desc. Contains:");
	public static final FilterType AMOUNT = new AmountFilterType("Amount = ");

	/**
	 * The flag is false only for invoice IDs, so IdMatcher matches those against documents that
	 * are not quote-like.
	 */
	public static final FilterType INVOICE_ID = createIdType(false, "Invoice ID = ");
	public static final FilterType QUOTE_ID = createIdType(true, "Quote ID = ");
	public static final FilterType PO_NUMBER = createIdType(true, "P.O. No. = ");
	private static FilterType createIdType(boolean quote, String label) {
		return new IdFilterType(label, quote);		
	}

	public static final FilterType CUSTOMER_REF = createRefType(PartyType.CUSTOMER);
	public static final FilterType SUPPLIER_REF = createRefType(PartyType.SUPPLIER);
	private static FilterType createRefType(PartyType partyType) {
		return new PartyRefFilterType(partyType.label + " Ref. = ", partyType);
	}
	
	public static final FilterType PAYMENT_ID = new PayeeFilterType("Payment ID = ");

	public static final FilterType TRANSACTION_ID = new ReferenceFilterType("Transaction ID = ");
}
