/*
 * Lists currencies by ISO 4217 code, each constant carrying a display symbol and an English
 * description. sortedByName returns every constant ordered by code through CurrencyNameComparator.
 */
package com.meltalor.business;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Contains ISO 4217 currency codes with their display symbols
 * and English names.
 */
public enum Currency {
    USD  ("$",     "US Dollar"),
    EUR  ("\u20AC","Euro"),
    GBP  ("\u00A3","Pound Sterling"),
    NOK  ("kr",    "Norwegian Krone"),
    JPY  ("\u00A5","Japanese Yen"),
    ARS  ("$",     "Argentine Peso"),
    AUD  ("$",     "Australian Dollar"),
    CAD  ("$",     "Canadian Dollar"),
    CNY  ("\u00A5","Yuan Renminbi"),
    HKD  ("$",     "Hong Kong Dollar"),
    DKK  ("kr",    "Danish Krone"),
    BRL  ("R$",    "Brazil Real"),
    IDR  ("Rp",    "Indonesian Rupiah"),
    ILS  ("\u20AA","New Israeli Sheqel"),
    KRW  ("\u20A9","Korean Won"),
    LAK  ("\u20AD","Laos Kip"),
    MYR  ("RM",    "Malaysia Ringgit"),
    MXN  ("$",     "Mexican Peso"),
    NZD  ("$",     "New Zealand Dollar"),
    PKR  ("\u20A8","Pakistan Rupee"),
    PHP  ("\u20B1","Philippine Peso"),
    RUB  ("\u20BD","Russian Ruble"),
    SAR  ("\uFDFC","Saudi Riyal"),
    SGD  ("$",     "Singapore Dollar"),
    ZAR  ("R",     "South African Rand"),
    LKR  ("\u20A8","Sri Lanka Rupee"),
    SEK  ("kr",    "Swedish Krona"),
    CHF  ("CHF",   "Swiss Franc"),
    TWD  ("NT$",   "New Taiwan Dollar"),
    THB  ("\u0E3F","Thai Baht"),
    INR  ("\u20B9","Indian Rupee"),
    AED  ("\u062F.\u0625", "Emirati Dirham");

    /**
     * Symbols are not unique: "$" marks USD, ARS, AUD and several others, and "kr" marks NOK, DKK
     * and SEK, so a symbol alone cannot identify a currency.
     */
    public final String symbol;
    public final String description;
    Currency(String symbol, String name){
        this.symbol = symbol;
        description = name;
    }
    /**
     * Sorts by the constant's code, not its description, so AED comes before ARS. values() gives a
     * fresh array on each call, so sorting the fixed-size list it backs leaves the enum's own
     * order untouched.
     */
    public static List sortedByName(){
        List list = Arrays.asList(values());
        Collections.sort(list, new CurrencyNameComparator());
        return list;
    }
}
