/*
 * Holds a period, an owner rate and an amount; it can be shallow-copied through clone and checked
 * to require a non-null, non-zero amount.
 */
package com.meltalor.business.actions;

import com.meltalor.business.TaxRate;
import com.meltalor.business.accounts.Amount;

import app.date.SimpleDate;

import org.apache.commons.lang.Validate;

public class BaseRecord implements Cloneable {

	int index = -1;

	public SimpleDate period;
	public TaxRate owner;
	public Amount account;

	protected BaseRecord copy() {
		try {
			return (BaseRecord) super.clone();
		} catch (CloneNotSupportedException e) {
			// Cannot happen in practice, because the class implements Cloneable.
			throw new RuntimeException();
		}
	}

	public void validate() {
		Validate.notNull(account);
		Validate.isTrue(!account.isZero());
	}

	@Override
	protected Object clone() {
		return copy();
	}
}
