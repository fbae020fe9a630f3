/*
 * Value object for a VAT registration: both parts are required at construction and never change,
 * so instances can serve as hash keys and be shared between copies of contact details.
 */
package com.meltalor.business;

import org.apache.commons.lang.Validate;

/**
 * A contact's VAT registration with the VAT authority of an EU state.
 */
public class Contact {
    public final Country authority;
    public final String registration;
    public Contact(Country authority, String regNumber) {
        Validate.notNull(authority);
        Validate.notNull(regNumber);
        this.authority = authority;
        this.registration = regNumber;
    }
    public boolean equals(Object obj){
        if(obj instanceof Contact){
            Contact that = (Contact)obj;
            // Needs the same authority constant and exactly equal registration text; case and
            // spaces count.
            return this.authority == that.authority && this.registration.equals(that.registration);
        }
        return false;
    }
    public int hashCode(){
        // Uses registration alone, which stays consistent with equals because equal objects share
        // it.
        return registration.hashCode();
    }
    public String toString() {
        return "VAT Info [authority=" + authority + ", reg=" + registration + "]";
    }
    public String describe(){
        // Joins the authority's label, which Country sets to its VAT prefix, with the
        // registration, so UK with "123" gives "GB 123".
        return authority.label + " " + registration;
    }
}
