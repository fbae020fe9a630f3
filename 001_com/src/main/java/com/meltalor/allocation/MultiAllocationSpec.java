/*
 * A composite spec that forwards nearly every call to the option currently selected in types, so
 * the form, title, saver and link all change with the selection. The selection starts at the first
 * element and moves either by index or, in selectTypeByName, by the named contact's balance.
 * AllocationTypeList reads types live through this owner.
 */
package com.meltalor.allocation;

import com.meltalor.business.accounts.Amount;
import com.meltalor.business.ContactType;
import com.meltalor.business.Contact2;
import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.history.Workspace;

import java.util.List;
import java.util.Set;

final class MultiAllocationSpec extends AllocationSpec {
    private AllocationSpec selected;
    final List types;
    final MoneyDirection moneyDirection;

    MultiAllocationSpec(List types, MoneyDirection moneyDirection) {
        this.types = types;
        this.moneyDirection = moneyDirection;
        // Requires a non-empty list, which ofTypes checks.
        this.selected = (AllocationSpec) types.get(0);
    }

    @Override
    public void setSelectedIndex(int index) {
        // An index outside the list throws from types.get and leaves the selection unchanged.
        selected = (AllocationSpec) types.get(index);
    }

    @Override
    public List getAllocationTypes() {
        return new AllocationTypeList(this);
    }

    @Override
    public int getSelectedIndex() {
        // Returns the position of the first element equal to the selection.
        return types.indexOf(selected);
    }

    @Override
    public String getTitle() {
        return this.getSelected().getTitle();
    }

    @Override
    public String getDescription() {
        return this.getSelected().getDescription();
    }

    @Override
    public boolean isAdvancePayment() {
        return this.getSelected().isAdvancePayment();
    }

    @Override
    public Amount getAmount(InvoiceTransaction tran) {
        return this.getSelected().getAmount(tran);
    }

    @Override
    public Set getAccounts() {
        return this.getSelected().getAccounts();
    }

    @Override
    public CashAllocation getLink() {
        return this.getSelected().getLink();
    }

    @Override
    public TransactionSaver createOperation(PaymentEditor peditor, boolean cloning) {
        return getSelected().createOperation(peditor, cloning);
    }

    @Override
    public ImportOptions getFormConfig() {
        return this.getSelected().getFormConfig();
    }

    @Override
    public MessageTemplates getMessages() {
        MessageTemplates m = selected.getMessages();
        // Falls back to the shared blank templates when the selected option gives none.
        return m == null ? emptyMessages : m;
    }

    @Override
    public boolean usesAllocations() {
        return this.getSelected().usesAllocations();
    }

    @Override
    public void selectTypeByName(Workspace context, String name) {
        Contact2 ci = context.getContacts().findByName(name);
        // Index 3 is the fallback when the name is unknown or the balance does not pick a side. In
        // createAllocation's list that is the transaction-actions option, and the list must have
        // at least four entries. For example, MONEY_IN with a customer whose balance is positive
        // selects 0, while the same customer with a negative balance stays at 3. This method never
        // chooses index 2.
        int i = 3;
        if (ci != null) {
            Amount a = ci.getBalance();
            boolean customer = ci.getType() == ContactType.CUSTOMER;
            if (moneyDirection == MoneyDirection.MONEY_OUT) {
                // Balances are debit positive. For MONEY_OUT, a credit (negative) balance, owed to
                // the contact, selects customer (0) or supplier (1). A zero balance keeps 3.
                if (a.isNegative()) {
                    i = customer ? 0 : 1;
                }
            } else {
                // For other directions, only a debit balance, owed by the contact, selects its
                // option.
                if (a.isPositive()) {
                    i = customer ? 0 : 1;
                }
            }
        }
        this.setSelectedIndex(i);
    }

    private AllocationSpec getSelected() {
        return selected;
    }
}
