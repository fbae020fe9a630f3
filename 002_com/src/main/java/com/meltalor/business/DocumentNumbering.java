/*
 * Keeps one number sequence per document kind and turns each counter into a reference through a
 * DecimalFormat pattern. Callers read the current number, and once a document is saved with it
 * they pass that number back so the sequence moves on. The many alias methods all reach advance,
 * currentNumber or the prefix and counter accessors.
 */
package com.meltalor.business;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class DocumentNumbering {
    /**
     * Maps ReportPeriod keys to NumberSequence values; a kind not registered in the constructor
     * makes every accessor fail with a NullPointerException.
     */
    private Map sequences = new HashMap();
    public DocumentNumbering(){
        // Registers ten kinds, each starting at 1 with a pattern whose trailing "#" prints the
        // counter, so the first invoice reference is "INV1" and the 42nd is "INV42".
        sequences.put(ReportPeriod.SALES_INVOICE,
                      new NumberSequence("INV#", 1));
        sequences.put(ReportPeriod.SALES_CREDIT_NOTE,
                      new NumberSequence("CRD#", 1));
        sequences.put(ReportPeriod.PURCHASE_INVOICE,
            new NumberSequence("PUR#", 1));
        sequences.put(ReportPeriod.PURCHASE_CREDIT_NOTE,
            new NumberSequence("PCR#", 1));
        sequences.put(ReportPeriod.MONEY_IN,
                      new NumberSequence("REC#", 1));
        sequences.put(ReportPeriod.MONEY_OUT,
                      new NumberSequence("PAY#", 1));
        sequences.put(ReportPeriod.ALLOC_CREDIT,
                      new NumberSequence("ALC#", 1));
        sequences.put(ReportPeriod.GENERAL_TXN,
                      new NumberSequence("GEN#", 1));
        sequences.put(ReportPeriod.QUOTE,
            new NumberSequence("QTE#", 1));
        sequences.put(ReportPeriod.PURCHASE_ORDER,
                      new NumberSequence("POR#", 1));
    }

    /**
     * The counter only moves when current equals the number currently offered, so saving a
     * document under a hand-typed reference leaves the sequence unchanged.
     */
    public void advance(ReportPeriod type, String current){
        ((NumberSequence)sequences.get(type)).advance(current);
    }

    public String currentNumber(ReportPeriod type){
        return ((NumberSequence)sequences.get(type)).current();
    }

    public static String formatNumber(String pattern, int value){
        // Builds the formatter anew on each call, so a prefix change takes effect at once; an
        // invalid pattern throws IllegalArgumentException here.
        DecimalFormat format = new DecimalFormat(pattern);
        return format.format(value);
    }

    public String getPrefix(ReportPeriod type){
         return ((NumberSequence)sequences.get(type)).getPrefix();
     }

     public int getCounter(ReportPeriod type){
         return ((NumberSequence)sequences.get(type)).getCounter();
     }

     public void setCounter(ReportPeriod type, int counter){
         ((NumberSequence)sequences.get(type)).setCounter(counter);
     }

     /**
      * The new prefix is not checked with isValidPattern, so callers should run that check first,
      * or currentNumber will throw on the next format.
      */
     public void setPrefix(ReportPeriod type, String prefix){
         ((NumberSequence)sequences.get(type)).setPrefix(prefix);
     }

    /**
     * @param pattern DecimalFormat pattern to check
     * @return True if DecimalFormat accepts the pattern, false otherwise
     */
    public static boolean isValidPattern(String pattern){
        try{
            new DecimalFormat(pattern); return true;
        } catch(IllegalArgumentException e){ return false; }
    }

    public void record(ReportPeriod type, String current){
        advance(type, current);
    }

    public void recordNumber(ReportPeriod type, String current){
        advance(type, current);
    }

    public void addPayee(ReportPeriod type, String current){
        advance(type, current);
    }

    /**
     * Returns the current number without advancing it, so two calls give the same reference until
     * advance receives that value.
     */
    public String nextNumber(ReportPeriod type){
        return currentNumber(type);
    }

    public String peekNumber(ReportPeriod type){
        return currentNumber(type);
    }

    public String describePeriod(ReportPeriod type){
        return currentNumber(type);
    }

    public int getCount(ReportPeriod type){
        return getCounter(type);
    }

    public void setCount(ReportPeriod type, int counter){
        setCounter(type, counter);
    }

    public String getLabel(ReportPeriod type){
        return getPrefix(type);
    }

    public void setLabel(ReportPeriod type, String prefix){
        setPrefix(type, prefix);
    }

    // Other names that callers use.
    public void setFormat(ReportPeriod type, String prefix) { setPrefix(type, prefix); }
    public void setNumber(ReportPeriod type, int counter) { setCounter(type, counter); }
    public String next(ReportPeriod type) { return nextNumber(type); }
    public String nextReference(ReportPeriod type) { return nextNumber(type); }
    public String referenceFor(ReportPeriod type) { return nextNumber(type); }
    public String format(ReportPeriod type) { return nextNumber(type); }
    public String get(ReportPeriod type) { return nextNumber(type); }
}
