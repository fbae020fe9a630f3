/*
 * Filter type that matches every transaction whatever value is supplied; it backs FilterType.ANY.
 */
package com.meltalor.filter;

import com.meltalor.business.Transaction2;

final class AnyFilterType extends FilterType {
	
	AnyFilterType(String label) {
		super(label);
	}
	
	@Override
	public boolean matches(Transaction2 tran, Object value) {
		return true;
	}
	
}
