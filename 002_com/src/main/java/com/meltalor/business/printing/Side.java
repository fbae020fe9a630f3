/*
 * Sets column order in ItemDescriptionReport: LEFT puts quantity first, RIGHT puts it last.
 */
package com.meltalor.business.printing;

public enum Side
{
    LEFT, RIGHT;

    public static Side[] copyValues()
    {
        return values().clone();
    }

}
