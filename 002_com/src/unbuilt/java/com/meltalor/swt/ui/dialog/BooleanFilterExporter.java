/*
 * Exports payments and adjustments from the ledger store, filtered by one boolean flag, in store
 * order; every other kind of transaction is skipped.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.business.BusinessDocument;
import com.meltalor.business.Transaction2;
import com.meltalor.business.Payment;
import com.meltalor.business.Adjustment;
import com.meltalor.business.export.ExportDocument;
import com.meltalor.business.export.ExportHelper;

import java.util.List;

class BooleanFilterExporter extends Exporter {

    private final boolean matchValue;

    /**
     * Exports payments whose cleared flag differs from {@code matchValue}
     * and adjustments whose applied flag equals it.
     * 
     * @param matchValue
     *            the flag value to filter on
     */
    public BooleanFilterExporter(final boolean matchValue) {
        this.matchValue = matchValue;
    }

    @Override
    public void export(final ExportDocument document,
            final BusinessDocument ledger) {

        final List<Transaction2> transactions = ledger.store.getTransactions();
        for (final Transaction2 transaction2 : transactions) {

            // With matchValue true, a payment is written only if it is not cleared and an
            // adjustment only if it is applied; with false, the reverse.
            if (transaction2 instanceof Payment) {
                final Payment payment = (Payment) transaction2;
                if (payment.isCleared() != this.matchValue) {
                    ExportHelper.exportTransaction(document, payment);
                }
            }
            // Tested independently of the payment check above, so this branch is reached for any
            // adjustment whatever happened there.
            if (transaction2 instanceof Adjustment) {
                final Adjustment adjustment = (Adjustment) transaction2;
                if (adjustment.isApplied() == this.matchValue) {
                    ExportHelper.exportTransaction(document, adjustment);
                }
            }
        }
    }
}
