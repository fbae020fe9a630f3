/*
 * Each constant reads one figure from an Invoice2 passed as Object. VAT and net come straight from
 * the invoice, and the CIS kinds sum the net of the lines picked by linesWhere.
 */
package com.meltalor.business.report;

import com.meltalor.business.Invoice2;
import com.meltalor.business.InvoiceLine;
import com.meltalor.business.accounts.Amount;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The tax figures of an invoice that the VAT and CIS reports share out over its payments.
 */
enum TaxAmountKind implements AmountExtractor {
	/** The invoice's VAT. */
	VAT_AMOUNT,
	/** The invoice's total before VAT. */
	EX_VAT_AMOUNT,
	/** The CIS deducted: the CIS deduction lines. */
	CIS_AMOUNT,
	/** The gross before VAT on which CIS is worked out: every line but the deductions. */
	CIS_BASIS,
	/** The labour within the gross: the lines marked as CIS labour. */
	CIS_LABOUR;

	@Override
	public Amount extract(Object invoice) {
		// An argument that is not an Invoice2 throws ClassCastException.
		Invoice2 document = (Invoice2) invoice;
		switch (this) {
		case VAT_AMOUNT:
			return document.getTaxTotal();
		case EX_VAT_AMOUNT:
			return document.getNetTotal();
		case CIS_AMOUNT:
			return Invoice2.sumNet(linesWhere(document, true, false));
		case CIS_BASIS:
			return Invoice2.sumNet(linesWhere(document, false, false));
		// Reached only by CIS_LABOUR.
		default:
			return Invoice2.sumNet(linesWhere(document, false, true));
		}
	}

	/**
	 * The CIS deduction lines, or the other lines; of those, only labour lines when asked.
	 */
	private static List linesWhere(Invoice2 invoice, boolean deductions, boolean labourOnly) {
		List result = new ArrayList();
		for (Iterator i = invoice.getLines().iterator(); i.hasNext();) {
			InvoiceLine line = (InvoiceLine) i.next();
			// Example: with a labour line, a materials line and a CIS deduction line, CIS_AMOUNT
			// sums the deduction, CIS_BASIS the labour and materials, and CIS_LABOUR just the
			// labour line.
			if (line.isCisLine() == deductions && (!labourOnly || line.isCisLabour()))
				result.add(line);
		}
		return result;
	}
}
