/*
 * Labels each VAT handling in the selector with the description of the VatTreatment that its model
 * builds for that handling.
 */
package com.meltalor.allocation;

import com.meltalor.business.VatHandling;

class VatTreatmentOptions extends TypeSelector
{
    final VatTreatmentModel model;

    VatTreatmentOptions(VatTreatmentModel model) {
        this.model = model;
    }

    protected String labelFor(VatHandling handlingOption) {
        // Builds settings with no flat rate and timing true, then asks for the handling
        // description with false.
        return model.buildSettings(handlingOption, null, true)
            .getHandlingDescription(false);
    }

    @Override
    protected String formatItem(Object item) {
        return labelFor((VatHandling)item);
    }
}
