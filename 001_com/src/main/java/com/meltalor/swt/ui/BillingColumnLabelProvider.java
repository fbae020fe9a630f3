/*
 * Supplies the text for one billing table column per instance, using the column id given at
 * construction to pick which payment record field is shown.
 */
package com.meltalor.swt.ui;

import org.eclipse.jface.viewers.ColumnLabelProvider;

import com.meltalor.network.billing.PaymentRecord;

/**
 * The label provider for the billing page's table columns; shows "N/A" for
 * anything that can't be rendered.
 */
class BillingColumnLabelProvider extends ColumnLabelProvider {
    final String columnId;
    final WelcomeWindow owner;

    BillingColumnLabelProvider(final WelcomeWindow owner, final String columnId) {
        this.owner = owner;
        this.columnId = columnId;
    }

    @Override
    public String getText(final Object object) {
        try {
            final PaymentRecord record = (PaymentRecord) object;
            // The "period" column shows the record's description and the "amount" column its
            // status; any other id throws so that it ends up as "N/A".
            switch (this.columnId) {
            case "period":
                return record.description;

            case "amount":
                return record.status;

            default:
                throw new IllegalArgumentException();
            }
        } catch (final Throwable ex) {
            return "N/A";
        }
    }
}
