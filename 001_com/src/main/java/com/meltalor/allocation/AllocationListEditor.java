/*
 * Supplies a selection list of payment terms. Each terms object from the supplier facade becomes a
 * row with its name and, when the subclass gives a basis date, a "Due:" description computed from
 * that date. To return the selected terms, the current row name is looked up again through the
 * facade.
 */
package com.meltalor.allocation;

import com.meltalor.business.PaymentTerms;
import com.meltalor.business.history.Workspace;
import com.meltalor.ui.Formats;
import com.meltalor.ui.NameSelection;
import com.meltalor.ui.SelectionItem;
import app.date.SimpleDate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class AllocationListEditor extends NameSelection {

    public AllocationListEditor(Workspace session, String initialSelection) {
        super(session,initialSelection);
    }

    @Override
    public List getItems() {
        return toRows(getSession().getSupplierFacade().listSuppliers());
    }

    /**
     * Builds one SelectionItem per terms object, in input order. The basis date is fetched once,
     * so every row is described against the same date.
     */
    private List toRows(List terms) {
        List result = new ArrayList();
        SimpleDate basisDate = getDateBasis();
        for (Iterator i=terms.iterator();i.hasNext();) {
            PaymentTerms paymentTerms = (PaymentTerms) i.next();
            result.add(new SelectionItem(paymentTerms.getName(),
                                            describeDue(basisDate,paymentTerms),
                                            null));
        }
        return result;
    }

    private String describeDue(SimpleDate basisDate, PaymentTerms paymentTerms) {
        // With no basis date the description is an empty string rather than a due date.
        if (basisDate == null) return "";
        SimpleDate due = paymentTerms.getDueDate(basisDate);
        return "Due: "+Formats.formatDate(due);
    }

    protected abstract SimpleDate getDateBasis();

    public PaymentTerms getSelectedAllocation() {
        String name = getName();
        return getSession().getSupplierFacade().getTermsByName(name);
    }
}
