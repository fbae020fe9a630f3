/*
 * Exports every budget that the ledger's change notifier returns, one export helper call per
 * budget, in list order.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.business.Budget;
import com.meltalor.business.BusinessDocument;
import com.meltalor.business.export.ExportDocument;
import com.meltalor.business.export.ExportHelper;

import java.util.List;

final class BudgetExporter extends Exporter {

    @Override
    public void export(final ExportDocument document,
            final BusinessDocument ledger) {
        // Budgets come from changeNotifier, not from the store the other exporters read.
        final List<Budget> budgets = ledger.changeNotifier.getBudgets();
        for (final Budget budget : budgets) {
            ExportHelper.exportBudget(document, budget);
        }
    }
}
