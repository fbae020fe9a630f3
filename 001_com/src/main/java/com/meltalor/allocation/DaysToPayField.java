/*
 * Validates the days-to-pay text only while the editor is in days-after mode; otherwise it reports
 * nothing.
 */
package com.meltalor.allocation;

import com.meltalor.ui.InputValidator;
import com.meltalor.ui.MessageResult;

class DaysToPayField extends InputValidator {
    final CreditTermsEditor editor;

    DaysToPayField(CreditTermsEditor editor, String label,
            String daysToPay) {
        super(label, daysToPay);
        this.editor = editor;
    }

    @Override
    public MessageResult validate() {
        if (!editor.daysAfter)
            return null;
        return super.validate();
    }

    @Override
    protected boolean isValidFormat() {
        // The format is whatever Integer.parseInt accepts: "12" and "-3" pass, while " 12" and
        // "1.5" fail.
        try {
            Integer.parseInt(getValue());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
