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
	public final Map details;
	public final Map attributes;
	
	public ObligationWrapper (final Period period, final Map details, final Map attributes)
	{
		Validate.notNull (period);
		Validate.notNull (details);
		Validate.notNull (attributes);
		
		this.period = period;
		this.details = details;
		this.attributes = attributes;
	}

	public static ObligationWrapper ofPeriod (final Period period)
	{
		// The empty maps are immutable. Any attempt to write to them throws
		// UnsupportedOperationException.
		return new ObligationWrapper (period, Collections.emptyMap(), Collections.emptyMap());
	}
}
