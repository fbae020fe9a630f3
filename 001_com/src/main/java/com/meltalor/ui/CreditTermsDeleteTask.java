/*
 * Save operation that deletes one set of payment terms after checking that it can. canSave refuses
 * if the terms are gone or are no longer the object registered under that name. It also refuses if
 * loadSupplierDetails reports a conflict, and otherwise asks the user to confirm. performSave then
 * calls deleteSupplier.
 */
package com.meltalor.ui;

import com.meltalor.business.Conflict;
import com.meltalor.business.UsageType;
import com.meltalor.business.PaymentTerms;
import com.meltalor.business.history.SupplierFacade;
import com.meltalor.business.history.Workspace;
import com.meltalor.h.actions.SaveOperation;

class CreditTermsDeleteTask extends SaveOperation {
    final SupplierFacade termsService;
    final PaymentTerms terms;
    final CreditTermsLookup lookup;

    CreditTermsDeleteTask(CreditTermsLookup lookup, ScreenContext host, Workspace session, boolean showProgress, SupplierFacade termsService, PaymentTerms terms) {
        super(host,session,showProgress);
        this.lookup=lookup;
        this.termsService=termsService;
        this.terms=terms;
    }

    @Override
    protected boolean canSave() {
        // This is an identity comparison, so terms replaced by another object with the same name
        // count as already deleted.
        if (terms==null || termsService.getTermsByName(terms.getName())!=terms) {
            host.navigator.showMessage("The credit terms have already been deleted by another user.","Delete Result");
            return false;
        }
        Conflict result=termsService.loadSupplierDetails(terms);
        if (result==null) {
            // The prompt is shown only when getRefreshCount() is zero; with a non-zero count no
            // prompt appears and the deletion proceeds.
            if (getRefreshCount()==0 && !host.navigator.confirm("Are you sure you want to delete the terms '"+terms.getName()+"'?","Confirm Delete")) {
                return false;
            }
            return true;
        }
        // Any conflict reason other than HAS_INVOICES is reported as use on a quote.
        boolean hasInvoices=result.reason==UsageType.HAS_INVOICES;
        host.navigator.showMessage("The terms '"+terms.getName()+"' cannot be deleted as it is used on at least one "+
                (hasInvoices ? "invoice" : "quote")+".","Cannot Delete");
        return false;
    }

    @Override
    protected Object performSave() {
        termsService.deleteSupplier(terms);
        return null;
    }
}
