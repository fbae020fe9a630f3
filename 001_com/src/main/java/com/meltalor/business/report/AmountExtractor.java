package com.meltalor.business.report;

import com.meltalor.business.account.Amount;

/**
 * Pulls one amount out of a key object. Returning null makes the scaled amounts null.
 */
interface AmountExtractor {
  Amount extract(Object invoice);
}
