package com.meltalor.invoiceprint;

import com.meltalor.business.Document;

/**
 * An object that is aware of the underlying Transaction2 it is derived from.
 *
 */
public interface TransactionSource {

	/**
	 * Get the transaction.
	 */
	public Document getSource();

}
