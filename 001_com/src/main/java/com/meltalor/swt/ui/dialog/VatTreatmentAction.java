/*
 * Radio menu item for one VAT treatment. Running it marks that treatment as the selected item of
 * the shared SelectableList it was built with, and VatTreatmentMenu creates one such item for each
 * entry in that list.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.allocation.SelectableList;
import com.meltalor.allocation.VatTreatmentKey;

import org.eclipse.jface.action.Action;

/**
 * Items in the VAT treatment context menu
 */
class VatTreatmentAction extends Action {
    final SelectableList treatmentGroup;
    final VatTreatmentKey treatment;
    final VatTreatmentMenu owner;

    VatTreatmentAction(final VatTreatmentMenu o, final String label, final int style, final SelectableList tyGrp, final VatTreatmentKey subject) {
        super(label, style);
        this.owner = o;
        this.treatmentGroup = tyGrp;
        this.treatment = subject;
    }

    @Override
    public void run() {
        treatmentGroup.setSelectedItem(treatment);
    }
}
