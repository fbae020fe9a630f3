/*
 * Lets an implementing object supply the Document it is built from.
 */
package com.meltalor.h.receipt;

import com.meltalor.business.Document;

public interface TransactionSource {
	Document getTransaction();
}
