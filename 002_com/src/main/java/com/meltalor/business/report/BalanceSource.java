/*
 * Interface for computing an Amount from a source object passed in.
 */
package com.meltalor.business.report;

import com.meltalor.business.accounts.Amount;

interface BalanceSource
{

	Amount evaluate(Object source);

}
