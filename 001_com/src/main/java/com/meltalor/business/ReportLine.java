/*
 * An immutable record whose four fields the constructor requires to be non-null. Node writes debit
 * on undo and credit on execute, and shows both in its history properties.
 */
package com.meltalor.business;

import com.meltalor.business.accounts.Amount;

import org.apache.commons.lang.Validate;

/**
 * One contact balance put right when an old file is upgraded: the contact's name and type, its
 * balance before (debit) and after (credit).
 */
public class ReportLine {
	public final String name;
	public final ContactType type;
	public final Amount debit;
	public final Amount credit;

	public ReportLine(String name, ContactType type, Amount debit, Amount credit) {
		Validate.notNull(name);
		Validate.notNull(type);
		Validate.notNull(debit);
		Validate.notNull(credit);
		this.name = name;
		this.type = type;
		this.debit = debit;
		this.credit = credit;
	}
}
