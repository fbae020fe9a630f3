/*
 * Value holding VAT box amounts and a description, with a flag marking it as a correction.
 */
package com.meltalor.business;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.Validate;

public final class VatAdjustment {

	/** Map of amounts. Keys are VatBox and values are BigDecimal amounts.
	 */
	public Map amounts;

	public String description;
	public final boolean adjustment;
	
	public VatAdjustment(Map amounts, String description, boolean isAdjustment) {
		
		// A null map fails with NullPointerException here. A null value, a BOX_3 or BOX_5 key, or
		// a null description fails validation. The map is then copied into an unmodifiable one.
		Validate.isTrue(!amounts.containsValue(null));
		Validate.isTrue(!amounts.keySet().contains(VatBox.BOX_3));
		Validate.isTrue(!amounts.keySet().contains(VatBox.BOX_5));
		Validate.notNull(description);
		
		this.amounts = Collections.unmodifiableMap(new HashMap(amounts));
		this.description = description;
		this.adjustment = isAdjustment;
	}

	/**
	 * Equality and hashing use the amounts and description only; two values differing only in the
	 * adjustment flag are equal.
	 */
	public boolean equals(Object obj){
		if(obj instanceof VatAdjustment){
			VatAdjustment other = (VatAdjustment) obj;
			
			return this.amounts.equals(other.amounts) && this.description.equals(other.description);
		}
		
		return false;
	}
	
	public int hashCode(){
		return this.amounts.hashCode() + 17 * this.description.hashCode();
	}
}
