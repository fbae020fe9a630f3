/*
 * Holds a set of VAT box corrections with a description. The map is copied into a read-only view,
 * and the constructor rejects null values, BOX_3 or BOX_5 keys, and a null description.
 */
package com.meltalor.business;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.Validate;

/**
 * Captures the result of a correction to VAT amounts.
 */
public final class VatAdjustment {

	public Map values;
	public String description;
	public final boolean isAdjustment;

	public VatAdjustment(Map values, String description, boolean isAdjustment) {
		Validate.isTrue(!values.containsValue(null));
		Validate.isTrue(!values.keySet().contains(VatBox.BOX_3));
		Validate.isTrue(!values.keySet().contains(VatBox.BOX_5));
		Validate.notNull(description);
		this.values = Collections.unmodifiableMap(new HashMap(values));
		this.description = description;
		this.isAdjustment = isAdjustment;
	}

	/**
	 * isAdjustment takes no part in equality or hashing, so two instances that differ only in that
	 * flag are equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof VatAdjustment) {
			VatAdjustment other = (VatAdjustment) obj;
			return values.equals(other.values)
					&& description.equals(other.description);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return values.hashCode() + 17 * description.hashCode();
	}
}
