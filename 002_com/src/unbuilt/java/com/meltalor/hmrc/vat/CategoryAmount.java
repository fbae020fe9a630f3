/*
 * Holds the editable numbering entry for one document type in a NumberingEditor. The entry is the
 * next counter as text plus a pattern code, and both are seeded from the editor's numbering at
 * construction. The validity checks parse and test each part, and formatAmount combines them
 * through DocumentNumbering.
 */
package com.meltalor.hmrc.vat;

import com.meltalor.business.DocumentType;

public class CategoryAmount
{
    final DocumentType category;
    private String amountText;
    private String vatCode;
    final NumberingEditor owner;

    public CategoryAmount(NumberingEditor owner, DocumentType category)
    {
        this.owner = owner;
        this.category = category;
        this.amountText = Integer.toString(this.owner.numbering.getCounter(category));
        this.vatCode = this.owner.numbering.currentNumber(category);
    }

    public DocumentType getCategory()
    {
        return category;
    }

    public String getAmountText()
    {
        return amountText;
    }

    public String getVatCode()
    {
        return vatCode;
    }

    public void setAmountText(String amountText)
    {
        this.amountText = amountText;
    }

    public void setVatCode(String vatCode)
    {
        this.vatCode = vatCode;
    }

    /**
     * Text that is null, not a number, or not above zero is invalid: "12" passes, while "0", "-3"
     * and "abc" fail.
     */
    public boolean isAmountValid()
    {
        try
        {
            return getAmountValue() > 0;
        }
        catch (NumberFormatException except)
        {
            return false;
        }
    }

    public int getAmountValue()
    {
        return Integer.parseInt(amountText);
    }

    public boolean isVatCodeValid()
    {
        if (vatCode.equals(""))
        {
            return false;
        }

        return com.meltalor.business.DocumentNumbering.isValidPattern(vatCode);
    }

    public String formatAmount()
    {
        // Returns "" unless both parts are valid, so callers never get a number built from bad
        // input.
        return isAmountValid() && isVatCodeValid() ? com.meltalor.business.DocumentNumbering.formatNumber(getVatCode(), getAmountValue()) : "";
    }
}
