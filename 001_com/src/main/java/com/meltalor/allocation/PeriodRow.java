/*
 * One period's from and to date text; empty when both are blank.
 */
package com.meltalor.allocation;

class PeriodRow { 	
	String fromDate;
	String toDate;
		
	boolean isEmpty() {
		return fromDate.equals("") && toDate.equals("");
	}

}
