/*
 * Read-only first column of the transaction ID table, giving each row an icon and a display name
 * chosen from its category. Both lookups are switches over the same ten categories and throw for
 * any other.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.business.ReportPeriod;
import com.meltalor.ui.IconFile;
import com.meltalor.allocation.AmountRow;
import com.meltalor.swt.ui.table.ViewerColumnBase;

import org.eclipse.jface.viewers.ColumnViewer;

@SuppressWarnings("unused")
class TransactionTypeColumn extends ViewerColumnBase {
    final TransactionIdDialog owner;

    TransactionTypeColumn(TransactionIdDialog owner, ColumnViewer viewer, int align, String caption, int width) {
        super(viewer, align, caption, width);
        this.owner = owner;
    }

    protected IconFile getTypeIcon(AmountRow row) {
        return iconFor(row.getCategory());
    }

    private IconFile iconFor(ReportPeriod type) {
        // Both credit-note categories map to the same icon, so only the name tells them apart: a
        // PURCHASE_CREDIT_NOTE row shows the credit-note icon with the text Purchase Credit Note.
        // A null category throws NullPointerException from the switch itself.
        switch (type) {
            case SALES_INVOICE     : return IconFile.INVOICE;
            case SALES_CREDIT_NOTE : return IconFile.CREDIT_NOTE;
            case PURCHASE_INVOICE  : return IconFile.PURCHASE_INVOICE;
            case PURCHASE_CREDIT_NOTE  : return IconFile.CREDIT_NOTE;
            case MONEY_IN          : return IconFile.MONEY_IN;
            case MONEY_OUT         : return IconFile.MONEY_OUT;
            case ALLOC_CREDIT      : return IconFile.CREDIT_ALLOCATION;
            case GENERAL_TXN       : return IconFile.GENERAL_TRANSACTION;
            case QUOTE             : return IconFile.QUOTE;
            case PURCHASE_ORDER    : return IconFile.PURCHASE_ORDER;
            default:
                // Any category outside the list lands here, so a new ReportPeriod constant needs
                // an entry in this switch and in getTypeName.
                throw new RuntimeException("Unknown type: " + type);
        }
    }

    protected String getTypeName(AmountRow row) {
        // Must list the same categories as iconFor; a category that has a name but no icon would
        // still fail when the icon is asked for.
        switch (row.getCategory()) {
            case SALES_INVOICE     : return "Invoice";
            case SALES_CREDIT_NOTE : return "Credit Note";
            case PURCHASE_INVOICE  : return "Purchase Invoice";
            case PURCHASE_CREDIT_NOTE  : return "Purchase Credit Note";
            case MONEY_IN          : return "Money Received";
            case MONEY_OUT         : return "Money Paid Out";
            case ALLOC_CREDIT      : return "Allocate Credit";
            case GENERAL_TXN       : return "General Transaction";
            case QUOTE             : return "Quote";
            case PURCHASE_ORDER    : return "Purchase Order";
            default:
                throw new RuntimeException("Unknown type: " + row.getCategory());
        }
    }

    @Override
    protected IconFile getIconKey(Object rowObject) {
        return getTypeIcon((AmountRow) rowObject);
    }

    @Override
    protected String computeText(Object rowObject) {
        return getTypeName((AmountRow) rowObject);
    }
}
