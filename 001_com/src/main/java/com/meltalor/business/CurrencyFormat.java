/*
 * Pairs a currency symbol with a formatting flag, rejecting at construction any symbol that
 * contains a comma or a dot.
 */
package com.meltalor.business;

public class CurrencyFormat {
    public final String symbol;
    public final boolean germanStyle;
    public CurrencyFormat(String symbol, boolean germanStyle) {
        if(!isValidSymbol(symbol))
            throw new IllegalArgumentException("Invalid currency symbol: " + symbol);
        this.symbol = symbol;
        this.germanStyle = germanStyle;
    }
    /**
     * Rejects any symbol containing a comma or a dot, so "Dhs." fails. A null symbol throws
     * NullPointerException.
     */
    public static boolean isValidSymbol(String symbol){
        return symbol.indexOf(',') == -1 && symbol.indexOf('.') == -1;
    }
    /**
     * Built through the constructor during class initialisation, so its symbol passes
     * isValidSymbol; DEFAULT refers to this same instance.
     */
    public static final CurrencyFormat POUND = new CurrencyFormat(Character.toString((char)163), false);
    public static final CurrencyFormat DEFAULT = POUND;
}
