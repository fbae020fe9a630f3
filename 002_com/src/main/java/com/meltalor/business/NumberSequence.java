/*
 * Holds one counter and one DecimalFormat pattern: current formats the counter with the pattern,
 * and advance increments the counter when handed that same formatted value.
 */
package com.meltalor.business;

import org.apache.commons.lang.Validate;

class NumberSequence {
    private int counter;
    private String prefix;
    public NumberSequence(String prefix, int value){
        Validate.isTrue(DocumentNumbering.isValidPattern(prefix));
        Validate.isTrue(value > 0);
        counter = value;
        this.prefix = prefix;
    }

    public void advance(String current){
        if(current.equals(current())){
            // After Integer.MAX_VALUE the counter wraps to 1 instead of overflowing, which keeps
            // it positive as the constructor requires.
            if(counter == Integer.MAX_VALUE)
                counter = 1;
            else
                counter++;
        }
    }

    public String current(){
        return DocumentNumbering.formatNumber(prefix, counter);
    }

    public String getPrefix(){
        return prefix;
    }

    public int getCounter(){
        return counter;
    }

    public void setCounter(int counter){
        this.counter = counter;
    }

    public void setPrefix(String prefix){
        this.prefix = prefix;
    }
}
