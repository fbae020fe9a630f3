/*
 * Defines how to pull one kind of amount out of a given invoice object.
 */
package com.meltalor.business.report;

import com.meltalor.business.accounts.Amount;

interface AmountExtractor {
  Amount extract(Object invoice);
}
