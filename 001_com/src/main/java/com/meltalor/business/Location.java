package com.meltalor.business;

/**
 *
 * The Location of the customer for Sales, or Supplier for a Purchase
 */
public enum Location {
	// For a Sale:    Location of your customer
	// For a Purchase Location of your supplier

	
    UK,
    EU,
    OUTSIDE_EU;	
	
	/**
	 * Returns a fresh array, so changing it cannot affect other callers.
	 */
	public static Location[] getValues() {
		return values().clone();
	}
}
