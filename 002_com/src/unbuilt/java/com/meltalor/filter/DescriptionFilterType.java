/*
 * Filter type that does a case-insensitive substring search over a document's line descriptions.
 */
package com.meltalor.filter;

import com.meltalor.business.Document2;
import com.meltalor.business.InvoiceLine;
import com.meltalor.business.Transaction2;

import java.util.Iterator;

final class DescriptionFilterType extends FilterType {

	DescriptionFilterType(String label) {
		super(label);
	}

	public boolean matches(Transaction2 tran, String value) {
		// Only Document2 transactions have lines to search; anything else, or a document with no
		// matching line, returns false. Example: "Bolt" matches a line "Steel bolts".
		if (tran instanceof Document2) {
			Document2 doc = (Document2) tran;
			String lowerValue = value.toLowerCase();
			for (Iterator lit = doc.getLines().iterator(); lit.hasNext();) {
				InvoiceLine line = (InvoiceLine) lit.next();
				if (line.getDescription().toLowerCase().contains(lowerValue)) {
					return true;
				}
			}
		}
		return false;
	}
	
	@Override
	public boolean matches(Transaction2 tran, Object value) {
		return matches(tran, (String) value);
	}

}
