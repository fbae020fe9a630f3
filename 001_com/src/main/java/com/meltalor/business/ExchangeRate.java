/*
 * Holds a currency and a BigDecimal rate, both required to be non-null by the constructor. equals
 * matches the currency by identity and the rate by BigDecimal.equals. describe gives a short
 * display text with the rate in plain digits.
 */
package com.meltalor.business;

import java.math.BigDecimal;

import org.apache.commons.lang.Validate;

public class ExchangeRate {
    public final Currency currency;
    public final BigDecimal rate;
    public ExchangeRate(Currency currency, BigDecimal rate) {
        Validate.notNull(currency);
        Validate.notNull(rate);
        this.currency = currency;
        this.rate = rate;
    }
    public boolean equals(Object obj){
        // Currency is compared with ==, so two equal-looking but distinct Currency objects make
        // the rates unequal.
        ExchangeRate that = (ExchangeRate)obj;
        // BigDecimal.equals also compares scale, so rates 1.5 and 1.50 are unequal.
        return that != null
            && this.currency == that.currency
            && this.rate.equals(that.rate);
    }
    public String toString() {
        return "CurrencyRate [currency=" + currency + ", rate=" + rate + "]";
    }
    public String describe(){
        // toPlainString avoids exponent form: 1E+3 prints as 1000.
        return currency + " (" + rate.toPlainString() + ")";
    }
}
