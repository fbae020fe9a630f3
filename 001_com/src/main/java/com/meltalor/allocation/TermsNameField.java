/*
 * Name input for credit terms that counts a name as already existing whenever the supplier facade
 * finds terms stored under that exact value.
 */
package com.meltalor.allocation;

import com.meltalor.ui.DialogContext;
import com.meltalor.ui.InputValidator;

class TermsNameField extends InputValidator {
    final DialogContext context;
    final CreditTermsEditor editor;

    TermsNameField(CreditTermsEditor editor,
            String label, String name,
                                    DialogContext context) {
        super(label, name);
        this.context = context;
        this.editor = editor;
    }

    @Override
    protected boolean alreadyExists() {
        String name = getValue();
        return context.session.getSupplierFacade().getTermsByName(name) != null;
    }
}
