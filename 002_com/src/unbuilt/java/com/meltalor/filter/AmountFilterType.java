/*
 * Filter type for amount clauses: normalize trims the typed text and parses it with AmountFormat,
 * and matching checks the transaction's amounts, with a null amount never matching.
 */
package com.meltalor.filter;

import com.meltalor.business.Transaction2;
import com.meltalor.business.ledger.Amount;
import com.meltalor.ui.AmountFormat;

final class AmountFilterType extends FilterType {

	AmountFilterType(String label) {
		super(label);
	}
	
	public boolean matches(Transaction2 tran, Amount value) {
		if (value == null) {
			return false;
		}
		return tran.hasAmount(value);
	}
	
	@Override
	public String normalize(String filterValue) {
		return AmountFormat.parse(filterValue.trim());
	}
	
	@Override
	public boolean matches(Transaction2 tran, Object value) {
		return matches(tran, (Amount) value);
	}

}
