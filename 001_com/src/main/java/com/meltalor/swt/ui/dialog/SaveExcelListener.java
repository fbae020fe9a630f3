/*
 * Link handler on the summary page that asks the wizard's shared ReportActions model to export the
 * report as an Excel file.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SaveExcelListener extends SelectionAdapter {

    SummaryWizardPage page;

    SaveExcelListener(SummaryWizardPage page) {
        this.page = page;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        page.wizard.model.exportToXls();
    }
}
