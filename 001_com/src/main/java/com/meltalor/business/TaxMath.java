/*
 * Null-tolerant helpers for amounts: the sum and the difference return null when either operand is
 * null, and formatting shows a question mark for a missing amount.
 */
package com.meltalor.business;

import com.meltalor.business.accounts.Amount;
import com.meltalor.ui.Formats;

public class TaxMath
{
    
    public static String formatAmount (Amount amount, boolean includeTilde)
    {
        return amount == null ? "?" : Formats.format (amount, includeTilde);
    }

    public static Amount subtractAmounts (Amount amountA, Amount amountB)
    {
        if (amountA == null || amountB == null) return null;
        return amountA.subtract (amountB);
    }

    public static Amount addAmounts (Amount amountA, Amount amountB)
    {
        if (amountA == null || amountB == null) return null;
        return amountA.add (amountB);
    }
}
