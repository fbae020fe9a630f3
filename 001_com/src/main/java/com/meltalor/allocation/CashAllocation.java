package com.meltalor.allocation;

import com.meltalor.business.CompanyDetails;
import com.meltalor.business.TaxRate;
import com.meltalor.business.TaxRates;

import java.math.BigDecimal;

public class CashAllocation
{
	public final TaxRate rate;
	public final boolean includeInReturn;

	public CashAllocation (TaxRate rate, boolean includeInReturn)
	{
		this.rate = rate;
		this.includeInReturn = includeInReturn;
	}

	/**
	 * Items without VAT details give zero with includeInReturn false. With details, includeInReturn follows
	 * whether a rate is set. On cash basis a missing rate falls back to the standard rate;
	 * otherwise the rate is always zero.
	 */
	public static CashAllocation fromItem (CompanyDetails item, boolean cashBasis)
	{
		if (! item.hasVatDetails ()) {
			return new CashAllocation (TaxRate.zero (), false);
		}

		BigDecimal vatRate = item.getVatDetails ().getRate ();
		TaxRate rate = toRate (vatRate, cashBasis);
		return new CashAllocation (rate, vatRate != null);
	}

	private static TaxRate toRate (BigDecimal vatRate, boolean cashBasis)
	{
		if (cashBasis) {
			if (vatRate != null) {
				return new TaxRate (vatRate);
			}
			
			return TaxRates.getStandardRate ();
		}
		
		return TaxRate.zero ();
	}
}
