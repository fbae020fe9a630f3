package com.meltalor.filter;

import com.meltalor.business.Document;
import com.meltalor.business.accounts.Amount;
import com.meltalor.ui.AmountFormat;

final class AmountFilterType extends FilterType {

	AmountFilterType(String label) {
		super(label);
	}
	
	public boolean matches(Document tran, Amount value) {
		// A null amount matches nothing.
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
	public boolean matches(Document tran, Object value) {
		return matches(tran, (Amount) value);
	}

}
