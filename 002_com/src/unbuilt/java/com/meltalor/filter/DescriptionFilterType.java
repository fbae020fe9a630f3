package com.meltalor.filter;

import com.meltalor.business.Invoice2;
import com.meltalor.business.InvoiceLine;
import com.meltalor.business.Document;

import java.util.Iterator;

final class DescriptionFilterType extends FilterType {

	DescriptionFilterType(String label) {
		super(label);
	}

	/**
	 * Only Document2 transactions have lines, so all others never match. The result is true when
	 * any line's description contains the value, ignoring case.
	 */
	public boolean matches(Document tran, String value) {
		if (tran instanceof Invoice2) {
			Invoice2 doc = (Invoice2) tran;
			// The value is lowered once, outside the loop.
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
	public boolean matches(Document tran, Object value) {
		return matches(tran, (String) value);
	}

}
