/*
 * Stores new standard and reduced VAT rates in TaxRates. When the standard rate has changed, the
 * old value is first recorded as the previous rate and today as the change date.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.business.TaxRate;
import com.meltalor.business.TaxRates;
import com.meltalor.util.Clock;

class VatRateSaveTask implements Runnable {
	final TaxRate standardRate;
	final TaxRate reducedRate;
	final VatRatesDialog dialog;

	VatRateSaveTask(VatRatesDialog dialog, TaxRate standardRate,
			TaxRate reducedRate)
	{
		this.dialog = dialog;
		this.standardRate = standardRate;
		this.reducedRate = reducedRate;
	}

	@Override
	public void run() {
		TaxRate lastStandardRate = TaxRates.getStandardRate();
		// The stored rate must be read before setStandardRate overwrites it; if equals reports no
		// change, the previous rate and change date are left alone.
		if (!lastStandardRate.equals(standardRate)) {
			TaxRates.setPreviousStandardRate(lastStandardRate);
			TaxRates.setStandardRateChangeDate(Clock.today());
		}
		TaxRates.setStandardRate(standardRate);
		TaxRates.setReducedRate(reducedRate);
	}
}
