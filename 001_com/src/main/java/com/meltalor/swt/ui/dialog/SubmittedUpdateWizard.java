/*
 * Single-page JFace wizard that shows a submitted quarterly update. It holds the ReportActions
 * model shared with its summary page and that page's listeners, and finishing only returns true.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.allocation.ReportActions;
import com.meltalor.swt.ui.SwtUiUtils;
import com.meltalor.ui.IconFile;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;

class SubmittedUpdateWizard extends Wizard {

    final ReportActions model;

    public SubmittedUpdateWizard(ReportActions model) {
        this.model = model;
        setWindowTitle("Submitted ITSA Quarterly Update");
        setDefaultPageImageDescriptor(SwtUiUtils.iconDescriptor(IconFile.TAX_CODE_BANNER));
    }

    public boolean performFinish() {
        return true;
    }

    public void addPages() {
        addPage(createSummaryPage());
    }

    /**
     * The page title is fixed, and the page description comes from model.getTitle().
     */
    private WizardPage createSummaryPage() {
        WizardPage p = new SummaryWizardPage(this, "SUMMARY", "Submitted Summary", null);
        p.setDescription(model.getTitle());
        return p;
    }
}
