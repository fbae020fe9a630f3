package com.meltalor.business;

/**
 * A TransactionVisitor wrapper for VatAdjustmentCalculator.
 */
class VatCalculatorListener implements TransactionVisitor {
	/**
	 * Only plain transactions, invoices and adjustments feed the calculator. All other types are
	 * ignored.
	 */
	private final VatAdjustmentCalculator calculator;

	VatCalculatorListener(VatAdjustmentCalculator calculator) {
		this.calculator = calculator;
	}

    @Override
    public void visit(CreditNote transfer) {
    }

    @Override
    public void visit(EndOfYearAdjustment adjustment) {
    }

    @Override
    public void visit(JournalTransaction transaction) {
        // Handles transactions that carry an earlier VAT adjustment category.
        this.calculator.applyInvoiceAdjustment(transaction);
    }

    @Override
    public void visit(InvoiceTransaction bill) {
        this.calculator.applyBill(bill);
    }

	@Override
	public void visit(Transaction adjustment) {
		this.calculator.applyCreditNote(adjustment);
	}

	@Override
	public void visit(Invoice transfer) {
	}

	@Override
	public void visit(TransferEntry credit) {
	}
}
