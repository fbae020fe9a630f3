/*
 * Static holder for the reduced, standard and previous standard rates. Each getter reads its
 * setting once, falls back to a built-in default string, and keeps the parsed rate for every later
 * call. Setters replace the cached value and write it back to the client settings. Once a rate is
 * loaded, a value changed in the settings by other code is not seen.
 */
package com.meltalor.business;

import com.meltalor.business.settings.PreferenceKey;
import com.meltalor.settings.ClientSettings;
import app.date.SimpleDate;

import java.math.BigDecimal;

/**
    Current tax rates, loaded lazily from the client settings
    and written back to them when changed.
*/
public class TaxRates {


    public static TaxRate zeroRate()
    {
        return TaxRate.ZERO;
    }

    /**
     * Null means the rate has not been loaded yet.
     */
    private static TaxRate reducedRate = null, standardRate = null, previousStandardRate = null;
    private static SimpleDate standardRateChangeDate = null;

    public static TaxRate getReducedRate()
    {
        if (reducedRate == null)
        {
            reducedRate = loadRate(PreferenceKey.REDUCED_TAX_RATE, "0.05");
        }
        return reducedRate;
    }

    public static TaxRate getStandardRate()
    {
        if (standardRate == null)
        {
            standardRate = loadRate(PreferenceKey.STANDARD_TAX_RATE_3, "0.2");
        }
        return standardRate;
    }

    public static TaxRate getPreviousStandardRate()
    {
        if (previousStandardRate == null)
        {
            previousStandardRate = loadRate(PreferenceKey.PREVIOUS_STANDARD_TAX_RATE_2, "0.175");
        }
        return previousStandardRate;
    }

    public static void setStandardRateChangeDate(SimpleDate date)
    {
        standardRateChangeDate = date;
        ClientSettings.setDate(PreferenceKey.STANDARD_TAX_RATE_CHANGE_2, date);
    }

    public static void setStandardRate(TaxRate standard)
    {
        standardRate = standard;
        // toPlainString avoids exponent notation, so the stored text parses back cleanly through
        // the BigDecimal constructor in loadRate.
        ClientSettings.setText(PreferenceKey.STANDARD_TAX_RATE_3,
            standard.getValue().toPlainString());
    }
    
    public static void setPreviousStandardRate(TaxRate previousStandard)
    {
        previousStandardRate = previousStandard;
        ClientSettings.setText(PreferenceKey.PREVIOUS_STANDARD_TAX_RATE_2,
            previousStandard.getValue().toPlainString());
    }
    
    public static void setReducedRate(TaxRate reducedRate)
    {
        TaxRates.reducedRate = reducedRate;
        ClientSettings.setText(PreferenceKey.REDUCED_TAX_RATE,
            reducedRate.getValue().toPlainString());
    }

    private static TaxRate loadRate(PreferenceKey key, String defaultRate)
    {
        // Text that does not parse throws NumberFormatException, and a parsed rate outside
        // TaxRate's range throws IllegalArgumentException.
        String rateString = ClientSettings.getText(key, defaultRate);
        BigDecimal rateValue = new BigDecimal(rateString);
        return new TaxRate(rateValue);
    }
}
