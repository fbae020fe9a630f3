/*
 * Matcher for ID clauses that accepts a document only when its quote-like flag equals the filter's
 * and its number equals the ID exactly, case included.
 */
package com.meltalor.filter;

import com.meltalor.business.Document2;

class IdMatcher extends AbstractRecordMatcher {

	// passed to constructor
	final String id;
	final IdFilterType filter; 
	
	IdMatcher(IdFilterType filter, String id) {
		this.filter = filter;
		this.id = id;
	}

	@Override
	protected boolean accepts(Document2 doc) {
		return matchesType(doc) && matchesId(doc);
	}
	
	private boolean matchesType(Document2 doc) {
		return doc.isQuoteLike() == filter.quoteLike;
	}

	private boolean matchesId(Document2 doc) {
		return id.equals(doc.getNumber());
	}
}
