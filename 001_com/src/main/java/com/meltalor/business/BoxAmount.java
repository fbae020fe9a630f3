package com.meltalor.business;

import app.date.SimpleDate;

import java.math.BigDecimal;

/**
 * A sum allocated to a VAT box
 * 
 */
public class BoxAmount {

	public BoxAmount(VatBox box, BigDecimal amount, SimpleDate date) {
		this.box = box;
		this.amount = amount;
		this.date = date;		
	}

	public final VatBox box;

	public final BigDecimal amount;

	public final SimpleDate date;

	/**
	 * returns a copy with amount (negated)
	 */
	public BoxAmount negated() {
		return new BoxAmount(box, amount.negate(), date);
	}
	
	/**
	 * Requires the same box and date and a numerically equal amount. compareTo ignores scale, so
	 * 5.0 matches 5.00.
	 */
	public boolean matches(BoxAmount toFind){
		return this.box == toFind.box && this.date.equals(toFind.date) && this.amount.compareTo(toFind.amount) == 0;
	}
}
