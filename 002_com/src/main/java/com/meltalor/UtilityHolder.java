package com.meltalor;

/**
 * The private constructor stops instances from being made. The class has no members.
 */
public class UtilityHolder
{
    /**
     * Private constructor
     */
    private UtilityHolder()
    {
        // Empty private constructor
    }
}
