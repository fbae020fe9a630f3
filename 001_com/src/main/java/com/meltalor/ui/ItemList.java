/*
 * Lists the invoices of the contact supplied by a SelectionSource as rows of name, formatted
 * amount due and icon, showing one of two kinds at a time as chosen by includeExisting. The parent
 * NameSelection holds the selection by name, and a search of that contact's items turns the name
 * back into an invoice.
 */
package com.meltalor.ui;

import com.meltalor.business.Contact2;
import com.meltalor.business.ContactType;
import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.AmountFilter;
import com.meltalor.business.history.Workspace;
import com.meltalor.business.accounts.Amount;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class ItemList extends NameSelection {

    private SelectionSource source;
    private Workspace workspace;
    private boolean includeExisting = false;

    public ItemList(Workspace workspace, String value, SelectionSource source) {
        // The value argument is ignored, so the selected name always starts empty.
        super(workspace, "");
        this.source = source;
        this.workspace = workspace;
    }

    @Override
    public List getItems() {
        Contact2 contact = source.getContact();
        // With no contact there are no rows.
        if (contact == null) return Collections.emptyList();
        ContactType type = contact.getContactType();
        List items = workspace.getBusinessData().getItemsFor(contact, AmountFilter.TYPE1_AND_3);
        List rows = new ArrayList();
        for (Iterator i = items.iterator(); i.hasNext();) {
            InvoiceTransaction invoice = (InvoiceTransaction) i.next();
            Amount amount = invoice.getAmountDue();
            // An item counts as existing when its amount due has the contact type's own account
            // type. With includeExisting false, the default, only the other items are listed, and
            // setIncludeExisting(true) switches to listing only the existing ones.
            boolean existing = amount.getAccountType() == type.accountType;
            if (existing != includeExisting) { // Only show the kind we are after
                continue;
            }
            String value = Formats.formatAmount(amount, invoice.isAmountReversed());
            boolean customer = type == ContactType.CUSTOMER;
            IconFile icon = pickImage(customer, existing);
            rows.add(new SelectionItem(invoice.getName(), value, icon));
        }
        return rows;
    }

    private IconFile pickImage(boolean customer, boolean existing) {
        // Existing items always get the credit note icon. Otherwise customers get the invoice icon
        // and any other contact type gets the purchase invoice icon.
        if (existing) {
            return IconFile.CREDIT_NOTE;
        } else {
            if (customer) {
                return IconFile.INVOICE;
            } else {
                return IconFile.PURCHASE_INVOICE;
            }
        }
    }

    public InvoiceTransaction getSelectedItem() {
        return getDefaultItem();
    }

    public InvoiceTransaction getSelectedInvoice() {
        return getDefaultItem();
    }

    public InvoiceTransaction getDefaultItem() {
        return findItemByName(getName());
    }

    private InvoiceTransaction findItemByName(String name) {
        // Searches with ALL_TYPES and ignores case, so it can find an item that getItems does not
        // show. It returns null when nothing matches.
        List list = workspace.getBusinessData().getItemsFor(source.getContact(), AmountFilter.ALL_TYPES);
        for (Iterator i = list.iterator(); i.hasNext();) {
            InvoiceTransaction invoice = (InvoiceTransaction) i.next();
            if (name.equalsIgnoreCase(invoice.getName())) {
                return invoice;
            }
        }
        return null;
    }

    public void setIncludeExisting(boolean includeExisting) {
        this.includeExisting = includeExisting;
    }

}
