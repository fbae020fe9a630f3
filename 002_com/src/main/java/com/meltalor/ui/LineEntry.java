/*
 * Holds one InvoiceLine and can copy it when built or when read.
 */
package com.meltalor.ui;

import com.meltalor.business.InvoiceLine;

public class LineEntry
{
	InvoiceLine line;

	public LineEntry(InvoiceLine line, boolean copy)
	{
		this.line = copy ? copyLine(line) : line;
	}
	
	public InvoiceLine getLine(boolean copy)
	{
		return copy ? copyLine(this.line) : this.line;
	}

	private InvoiceLine copyLine(InvoiceLine line)
	{
		// The amount, tax amount and price get new objects through copy(); account, tax rate,
		// description and quantity are passed on as they are.
		return new InvoiceLine(line.getAccount(),
				line.getAmount().copy(),
				line.getTaxRate(),
				line.getTaxAmount().copy(),
				line.getDescription(),
				line.getQuantity(),
				line.getPricePerUnit().copy());
	}
}
