/*
 * Save operation for credit terms. canSave refreshes the editor and shows its message as an error
 * if the editor is invalid; otherwise it builds the terms and keeps them for performSave to hand
 * to saveSupplier.
 */
package com.meltalor.allocation;

import com.meltalor.business.PaymentTerms;
import com.meltalor.business.history.SupplierFacade;
import com.meltalor.ui.DialogContext;
import com.meltalor.h.actions.SaveOperation;

class TermsSaveDialog extends SaveOperation {
    private PaymentTerms terms;
    final SupplierFacade termsService;
    final CreditTermsEditor editor;

    TermsSaveDialog(CreditTermsEditor editor, DialogContext ctx,
                                   SupplierFacade facade) {
        super(ctx);
        this.termsService = facade;
        this.editor = editor;
    }


    @Override
    protected boolean canSave() {
        editor.refresh();
        if (!editor.isValid()) {
            host.messages.showError(editor.getMessageText(),
                                         "Cannot Save");
            return false;
        }
        // performSave uses the terms stored here, so it depends on canSave having succeeded first.
        terms = editor.createTerms();
        return true;
    }

    @Override
    protected PaymentTerms performSave() {
        return termsService.saveSupplier(terms);
    }
}
