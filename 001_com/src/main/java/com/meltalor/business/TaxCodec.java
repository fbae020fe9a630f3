/*
 * Holds a tax code, its display name and a rate. Both the constructor and the package-visible
 * setValues check the rate, so a codec never holds a rate below -4, above 4, or equal to -1.
 */
package com.meltalor.business;

import java.math.BigDecimal;

/**
    A tax code with a display name and a rate.
*/

public class TaxCodec
{
    private String code;                 // short tax code
    private String name; // name of rate e.g. "Standard Rate"
    private BigDecimal rate;                  // negative values are allowed

    public static final BigDecimal MAX_RATE = new BigDecimal("4.0");
    public static final BigDecimal MIN_RATE = new BigDecimal("-4.0");
    public static final BigDecimal INVALID_RATE = new BigDecimal("-1.0");

    public TaxCodec(String code, String name, BigDecimal rate)
    {
        checkNotNull(code);
        checkNotNull(name);
        checkNotNull(rate);
        // A null argument throws IllegalArgumentException with no message.
        setValues(code, name, rate);
    }

    void setValues(String code, String name, BigDecimal rate)
    {
        if (rate.compareTo(MIN_RATE) < 0 || rate.compareTo(MAX_RATE) > 0)
        {
            throw new IllegalArgumentException("Invalid rate: " + rate);
        }
        if (rate.compareTo(INVALID_RATE) == 0)
        {
            // At -1, one plus the rate is zero, which has no inverse.
            throw new IllegalArgumentException("Not invertable: " + rate);
        }
        // Fields are assigned only after both checks pass, so a rejected update leaves the codec
        // as it was.
        this.code = code;
        this.name = name;
        this.rate = rate;
    }

    private void checkNotNull(Object object)
    {
        if (object == null)
        {
            throw new IllegalArgumentException();
        }
    }

    public String getName()
    {
        return name;
    }

    public BigDecimal getRate()
    {
        return rate;
    }

    public String getCode()
    {
        return code;
    }

    @Override
    public String toString()
    {
        return "[tax codec " + code + "]";
    }
}
