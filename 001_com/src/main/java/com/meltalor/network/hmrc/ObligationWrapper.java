package com.meltalor.network.hmrc;

import com.meltalor.business.report.Period;

import java.util.Collections;
import java.util.Map;

import org.apache.commons.lang.Validate;

/**
 *	Holds a period together with two maps of associated data. None of the values may be null.
 */

public class ObligationWrapper
{
	public final Period period;
	/**
	 * The maps are kept as given, not copied, so later changes by the caller show through.
	 */
	public final Map amounts;
	public final Map disallowableAmounts;
	
	public ObligationWrapper (final Period period, final Map amounts, final Map disallowableAmounts)
	{
		Validate.notNull (period);
		Validate.notNull (amounts);
		Validate.notNull (disallowableAmounts);
		
		this.period = period;
		this.amounts = amounts;
		this.disallowableAmounts = disallowableAmounts;
	}

	public static ObligationWrapper ofPeriod (final Period period)
	{
		// The empty maps are immutable. Any attempt to write to them throws
		// UnsupportedOperationException.
		return new ObligationWrapper (period, Collections.emptyMap(), Collections.emptyMap());
	}
}
