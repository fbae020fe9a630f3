package com.meltalor.business;

import app.date.SimpleDate;

import java.math.BigDecimal;

/**
 * A sum allocated to a VAT box
 * 
 */
public class BoxAmount {

	public BoxAmount(VatBox box, BigDecimal amount, SimpleDate period) {
		this.box = box;
		this.amount = amount;
		this.period = period;		
	}

	public final VatBox box;

	public final BigDecimal amount;

	public final SimpleDate period;

	/**
	 * returns a copy with amount (negated)
	 */
	public BoxAmount negated() {
		return new BoxAmount(box, amount.negate(), period);
	}
	
	/**
	 * Requires the same box and period and a numerically equal amount. compareTo ignores scale, so
	 * 5.0 matches 5.00.
	 */
	public boolean matches(BoxAmount toFind){
		return this.box == toFind.box && this.period.equals(toFind.period) && this.amount.compareTo(toFind.amount) == 0;
	}
}
