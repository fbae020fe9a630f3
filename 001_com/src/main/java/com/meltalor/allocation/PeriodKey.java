/*
 * Pairs a report period with an accounting basis for use as a key, comparing periods by equals and
 * bases by identity.
 */
package com.meltalor.allocation;

import com.meltalor.business.AccountingBasis;
import com.meltalor.business.report.Period;

import org.apache.commons.lang.Validate;

public class PeriodKey
{
    public final Period period;
    public final AccountingBasis category;

    public PeriodKey(Period period, AccountingBasis category)
    {
        Validate.notNull(period);
        Validate.notNull(category);
        this.period = period;
        this.category = category;
    }

    @Override
    public int hashCode()
    {
        // Keys that are equal share an equal period and the very same basis object, so they hash
        // alike.
        return (this.period.hashCode() * 31) + this.category.hashCode();
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) return true;
        if (!(obj instanceof PeriodKey)) return false;
        PeriodKey other = (PeriodKey)obj;
        return period.equals(other.period) && category == other.category;
    }
}
