/*
 * Captures and restores the numbering counters of a BusinessDocument through a map from
 * DocumentType to Integer.
 */
package com.meltalor.business.actions;

import com.meltalor.business.BusinessDocument;
import com.meltalor.business.DocumentType;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps track of the state of numbering counters.
 */
public class NumberingSnapshot {

	/**
	 * Fixed order of the eight types the serializer writes and reads; types outside it are lost on
	 * a round trip.
	 */
	static final List trackedTypes = Arrays.asList(new DocumentType[] {
		DocumentType.SALES_INVOICE,
		DocumentType.SALES_CREDIT_NOTE,
		DocumentType.PURCHASE_INVOICE,
		DocumentType.PURCHASE_CREDIT_NOTE,
		DocumentType.ALLOC_CREDIT,
		DocumentType.MONEY_IN,
		DocumentType.MONEY_OUT,
		DocumentType.GENERAL_TXN
	});
	
	Map values;
	
	public NumberingSnapshot() {
		values = new HashMap();	
	}
	
	/**
	 * From DTO
	 */
	NumberingSnapshot(Map values) {
		this.values = values;
	}

	/**
	 * Sets only the types present in the map, so an empty snapshot changes nothing.
	 */
	public void restoreTo(BusinessDocument d) {
		for (DocumentType type : (Set<DocumentType>) values.keySet()) {
			d.rules.setCounter(type, ((Integer)values.get(type)).intValue());
		}
	}
	
	/**
	 * Records every DocumentType, overwriting any earlier value for the same type.
	 */
	public void captureFrom(BusinessDocument d) {
		for (DocumentType type : DocumentType.all()) {
			values.put(type, new Integer(d.rules.getCounter(type)));
		}
	}
	
}
