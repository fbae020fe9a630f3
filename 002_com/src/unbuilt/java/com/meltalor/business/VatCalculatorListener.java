/*
 * Routes each transaction kind to the matching VatAdjustmentCalculator method. Plain transactions,
 * invoices and adjustments are passed on.
 */
package com.meltalor.business;

/**
 * A TransactionVisitor wrapper for VatAdjustmentCalculator.
 */
class VatCalculatorListener implements TransactionVisitor {
	private final VatAdjustmentCalculator calculator;

	VatCalculatorListener(VatAdjustmentCalculator calculator) {
		this.calculator = calculator;
	}

    /**
     * Transfers, year-end adjustments, payments and allocation credits have empty visits, so they
     * leave every total unchanged.
     */
    @Override
    public void visit(Transfer2 transfer) {
    }

    @Override
    public void visit(YearEndAdjustment adjustment) {
    }

    @Override
    public void visit(Transaction transaction) {
        this.calculator.applyInvoiceAdjustment(transaction);
    }

    @Override
    public void visit(Invoice bill) {
        this.calculator.applyBill(bill);
    }

	@Override
	public void visit(Adjustment adjustment) {
		// Adjustments are treated as credit notes.
		this.calculator.applyCreditNote(adjustment);
	}

	@Override
	public void visit(Payment transfer) {
	}

	@Override
	public void visit(AllocationCredit credit) {
	}
}
