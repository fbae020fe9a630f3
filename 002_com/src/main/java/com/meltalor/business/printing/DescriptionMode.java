/*
 * Three ways of heading a statement's description column, each holding the header text
 * StatementTableReport shows; copyValues returns a fresh array.
 */
package com.meltalor.business.printing;

public enum DescriptionMode {

    JOURNAL_MEMO( "Description" ), PO_NUM_AND_DESCRIPTION( "Cust. Ref. / Description" ), PO_NUM_ONLY( "Purchase Order No." );

    public final String label;

    private DescriptionMode( final String label )
    {
        this.label = label;
    }

    public static DescriptionMode[] copyValues()
    {
        return values().clone();
    }

}
