/*
 * Payment and invoice document kinds, each keeping a display name and its lower-case form for
 * message text.
 */
package com.meltalor.allocation;

public enum DocumentType2
{
    PAYMENT("Payment"),
    INVOICE("Invoice"),
    ;
    
    String displayName;
    String lowerCaseName;

    private DocumentType2(String i)
    {
        this.displayName = i;
        this.lowerCaseName = i.toLowerCase();
    }
}
