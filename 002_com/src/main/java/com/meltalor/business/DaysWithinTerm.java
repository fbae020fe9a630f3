/*
 * Payment term whose due date is a fixed number of days after the start date, with a describe text
 * that makes the unit singular or plural.
 */
package com.meltalor.business;

import java.text.MessageFormat;

import app.date.SimpleDate;

public final class DaysWithinTerm extends PaymentTerms {

    public DaysWithinTerm(String name, int days) {
        super(name);
        this.days = days;
    }
    public final int days;

    public SimpleDate apply(SimpleDate from) {
        return from.addDays(days);
    }

    public String describe() {
        // The choice format picks "days" for 0, "day" for exactly 1 and "days" above 1, so 1 gives
        // "Within 1 day" and 30 gives "Within 30 days".
        return MessageFormat.format("Within {0,number} {0, choice, 0#days|1#day|1<days}", new Integer(days));
    }

    @Override
    public boolean equals(Object other){
        if(other instanceof DaysWithinTerm){
            DaysWithinTerm that = (DaysWithinTerm)other;
            return getName().equals(that.getName()) && days == that.days;
        }
        return false;
    }

    @Override
    public int hashCode(){
        return days;
    }

}
