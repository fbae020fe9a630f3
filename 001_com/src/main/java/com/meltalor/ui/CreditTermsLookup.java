/*
 * Editor for creating and deleting credit terms by name. Deleting looks the terms up in the
 * session's SupplierFacade and runs a CreditTermsDeleteTask. That task's checks and confirmation
 * decide whether anything is removed, and CreditTermsCallback then clears the typed name.
 * Resolving existing terms through resolve is not supported and throws.
 */
package com.meltalor.ui;

import com.meltalor.allocation.CreditTermsEditor;
import com.meltalor.allocation.ListProvider;
import com.meltalor.business.PaymentTerms;
import com.meltalor.business.history.SupplierFacade;
import com.meltalor.h.actions.SaveOperation;
import com.meltalor.util.ChangeSource;

public class CreditTermsLookup extends Editor {
    public CreditTermsLookup(NameSelection model,ChangeSource subject,ScreenContext parent) {
        super(model,subject,parent,CreditTermsEditor.class);
    }

    @Override
    protected void deleteNamed(String newText) {
        SupplierFacade service=model.getSession().getSupplierFacade();
        // Whatever getTermsByName returns goes straight to the task; if it is null, canSave
        // reports the terms as already deleted.
        PaymentTerms terms=service.getTermsByName(newText);
        // The false argument is the task's showProgress flag.
        SaveOperation delete=new CreditTermsDeleteTask(this,parent,getModel().getSession(),false,service,terms);
        delete.addCallback(new CreditTermsCallback(this));
        delete.save();
    }

    @Override
    protected ListProvider parseValue(String enteredText) {
        return CreditTermsEditor.create(loadBinding(CreditTermsEditor.class),enteredText);
    }

    @Override
    protected ListProvider resolve(String enteredText) {
        throw new UnsupportedOperationException();
    }

    protected String describeTerms(PaymentTerms terms) {
        return terms.getName();
    }

    @Override
    public String getTypeName() {
        return "Credit Terms";
    }

    @Override
    protected String textOf(Object item) {
        return describeTerms((PaymentTerms)item);
    }
}
