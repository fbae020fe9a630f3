package com.meltalor.filter;

import com.meltalor.business.Document;

/**
 * Matches every transaction whatever the value, including null.
 */
final class AnyFilterType extends FilterType {
	
	AnyFilterType(String label) {
		super(label);
	}
	
	@Override
	public boolean matches(Document tran, Object value) {
		return true;
	}
	
}
