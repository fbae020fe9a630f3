package com.meltalor.swt.ui.dialog;

import com.meltalor.business.Job;
import com.meltalor.business.BusinessFile;
import com.meltalor.business.export.ExportDocument;
import com.meltalor.business.export.ExportHelper;

import java.util.List;

/**
 * Writes one row set per budget, in the order getBudgets returns them. An empty list adds nothing
 * to the document.
 */
final class BudgetExporter extends Exporter {

    @Override
    public void export(final ExportDocument document,
            final BusinessFile ledger) {
        final List<Job> budgets = ledger.changeNotifier.getBudgets();
        for (final Job budget : budgets) {
            ExportHelper.exportBudget(document, budget);
        }
    }
}
