package com.meltalor.filter;

import com.meltalor.business.Document;

final class ReferenceFilterType extends FilterType {

	ReferenceFilterType(String label) {
		super(label);
	}

	/**
	 * An exact, case-sensitive match against the transaction reference. A null value throws.
	 */
	public boolean matches(Document tran, String value) {
		return new ReferenceMatcher(this, value).accepts(tran);
	}

	@Override
	public boolean matches(Document tran, Object value) {
		return matches(tran, (String) value);
	}

}
