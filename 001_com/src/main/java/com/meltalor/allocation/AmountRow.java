/*
 * Holds one editable row of a numbering form for a single period category. It is seeded from the
 * owner's settings and turns a positive number and a valid pattern note into a formatted document
 * number.
 */
package com.meltalor.allocation;

import com.meltalor.business.DocumentNumbering;
import com.meltalor.business.ReportPeriod;

public class AmountRow
{
	final ReportPeriod category;
	final NumberFormats owner;
	private String amountText;
	private String note;
	public AmountRow(NumberFormats owner,ReportPeriod category)
	{
		this.owner=owner;
		this.category=category;
		// The stored number is turned into text so the row edits both values as strings.
		amountText=Integer.toString(owner.settings.numberFor(category));
		note=owner.settings.textFor(category);
	}
	public ReportPeriod getCategory()
	{
		return(category);
	}

	public String getAmountText()
	{
		return(amountText);
	}

	public String getNote()
	{
		return note;
	}
	public void setAmountText(String amountText)
	{
		this.amountText = amountText;
	}

	public void setNote(String note)
	{
		this.note = note;
	}
	/**
	 * Only a positive integer passes: "12" is valid, while "0", "-3" and "abc" are not.
	 */
	public boolean isAmountValid()
	{
		try
		{
			return parseAmount()>0;
		}
	    catch (NumberFormatException ex)
	    {
	    	return false;
	    }
	}
	
	public int parseAmount()
	{
		// Throws NumberFormatException for non-numeric text, which isAmountValid turns into false.
		return Integer.parseInt(amountText);
	}
	
	public boolean isNoteValid()
	{
		if (note.equals("")) return(false);
		return DocumentNumbering.isValidPattern(note);
	}
	
	/**
	 * For example, amountText "12" and a valid note give formatNumber(note, 12). Any invalid part
	 * gives "".
	 */
	public String format()
	{
		if (isAmountValid() && isNoteValid())
		{
			return(DocumentNumbering.formatNumber(getNote(), parseAmount()));
		}
		else
		{
			return("");
		}
	}
}
