package com.meltalor.business;

import com.meltalor.business.ledger.Amount;

import java.math.BigDecimal;
import java.util.List;

/**
 * Reads the invoice's current details on every call and keeps nothing itself. The invoice holds
 * one instance until invalidateTotals.
 */
class InvoiceTotals {
	
	private final Invoice invoice;
	
	public InvoiceTotals(Invoice invoice) {
		this.invoice = invoice;
	}

	//
	// ---- CIS areas ----
	//
	
	/**
	 * Sum of the CIS deduction lines on the invoice
	 */
	public Amount getCisLabourTotal() {
		return sumCisLines(getInvoiceData());
	}
	
	public static Amount sumCisLines(InvoiceDetails d) {
		Amount total = Amount.ZERO;
		for(InvoiceLine line:(List<InvoiceLine>) d.lines) {
            if (line.isCisLine()) {
                total = total.add(line.getAmount());
            }
        }
		return total;
	}
	
	/**
	 * Sum of the CIS labour lines, or the CIS deduction if that sum is zero
	 */
	public Amount getAmountDue() {
		Amount amountDue = sumLabourLines();
		// Labour lines win. The deduction is derived only when they sum to zero, and it may then
		// be null.
		if (amountDue.isZero()) {
			amountDue = getCisDeduction();
		}
		return amountDue;
	}

	private Amount sumLabourLines() {

		Amount total = Amount.ZERO;
		for(InvoiceLine line:(List<InvoiceLine>) getInvoiceData().lines) {
            if (line.isCisLabour() && !line.isDescriptionOnly()) {
                total = total.add(line.getAmount());
            }
        }
		return total;
	}

	/**
	 * Derive the CIS deduction from the percentages on the deduction lines.
	 * Returns null if a deduction line has no percentage or the deduction
	 * exceeds the net amount.
	 */
	public Amount getCisDeduction() {
		Amount deduction = Amount.ZERO;
		for(InvoiceLine line:(List<InvoiceLine>) getInvoiceData().lines) {
            if (line.isCisLine()) {
                BigDecimal percentage = line.getCisPercentage();
                if (percentage == null) {
                    return null;
                }
                // The line amount is negated before the percentage is applied. -200.00 at 20%
                // gives 40.00, which is then snapped to the net amount or to a line amount within
                // 0.02.
                deduction = deduction.add(roundToLine(line.getAmount().negate().
                        multiply(percentage, 2, BigDecimal.ROUND_HALF_EVEN)));
            }
        }
		if (exceedsThreshold(deduction)) {
            return null;
        }

		return deduction;
	}

	/**
	 * True if the deduction is greater than the net amount plus the
	 * rounding tolerance
	 */
	private boolean exceedsThreshold(Amount deduction) {
		// CIS_RATE serves as a 0.02 tolerance. With a net of 100.00, a deduction up to 100.02
		// passes.
		BigDecimal threshold = getNetAmount().toDecimal().add(InvoiceLine.CIS_RATE);
		BigDecimal cis = deduction.toDecimal();
		return cis.compareTo(threshold) > 0;
	}

	/**
	 * Replace the value by the net amount or a line amount within rounding
	 * bounds of it, if any
	 */
	private Amount roundToLine(Amount value) {
		Amount laTotal = getNetAmount();
		// Net amount within rounding
		if(isWithinRounding(laTotal, value)) { return laTotal; }
		
		// First, find a match without rounding
		
		for(InvoiceLine li:(List<InvoiceLine>) getInvoiceData().lines) {
			// An exact match is sought over all lines first, so it wins over an earlier line that
			// is only within rounding.
			Amount total = li.getAmount();
			if(total!=null && total.equals(value)) { return total; }
		}
		
		// Now allow for rounding
		
		for(InvoiceLine li:(List<InvoiceLine>) getInvoiceData().lines) {
			Amount total = li.getAmount();
			if(total!=null && isWithinRounding(total, value)) {
				return total;
			}
		}
		// None found
		return value;
	}
	
	/**
	 * True if the difference between base and value does not exceed the rounding tolerance
	 */
	private boolean isWithinRounding(Amount base, Amount value) {
		return base.subtract(value).toDecimal().abs().compareTo(InvoiceLine.CIS_RATE)<=0;
	}

	/**
	 * The sum of the invoice line amounts less the CIS deduction lines.
	 */
	public Amount getNetAmount() {
		return computeNet(getInvoiceData());
	}
	public static Amount computeNet(InvoiceDetails d) {
		return Invoice.sumLineAmounts(d.lines).subtract(sumCisLines(d));
	}
	private InvoiceDetails getInvoiceData() {
		return invoice.getDetails();
	}



}
