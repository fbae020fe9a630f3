/*
 * Holds a business type and a quarter scheme, defaulting to self-employment and the standard
 * scheme, and runs a caller-supplied action on request.
 */
package com.meltalor.allocation;

import com.meltalor.business.hmrc.BusinessType;
import com.meltalor.business.hmrc.QuarterScheme;

import org.apache.commons.lang.Validate;

public class ReportOptions
{
    private BusinessType type = BusinessType.SELF_EMPLOYMENT;
    private QuarterScheme scheme = QuarterScheme.STANDARD;
    private final Runnable action;

    public ReportOptions(Runnable action)
    {
        // A null action, type or scheme is rejected with IllegalArgumentException, so the getters
        // never return null.
        Validate.notNull(action);
        this.action = action;
    }

    public BusinessType getType()
    {
        return type;
    }

    public void setType(BusinessType type)
    {
        Validate.notNull(type);
        this.type = type;
    }

    public QuarterScheme getScheme()
    {
        return scheme;
    }

    public void setScheme(QuarterScheme scheme)
    {
        Validate.notNull(scheme);
        this.scheme = scheme;
    }

    public void runAction()
    {
        // Runs on the caller's thread with no arguments.
        action.run();
    }
}
