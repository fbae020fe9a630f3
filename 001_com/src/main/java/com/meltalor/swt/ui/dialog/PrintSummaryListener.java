/*
 * Link handler on the summary page that asks the wizard's shared ReportActions model to print the
 * report.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class PrintSummaryListener extends SelectionAdapter {

    SummaryWizardPage page;

    PrintSummaryListener(SummaryWizardPage page) {
        this.page = page;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        page.wizard.model.print();
    }
}
