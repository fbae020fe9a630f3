package com.meltalor.allocation;

import com.meltalor.business.accounts.Amount;
import com.meltalor.business.AmountPair;
import com.meltalor.business.InvoiceBase;
import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.Ledger;
import com.meltalor.business.history.Workspace;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.Validate;

abstract class BaseAllocation extends AllocationSpec {
    private final InvoiceBase source;
    protected final OverwriteGuard guard;

    BaseAllocation(Workspace workspace, InvoiceBase source) {
        // Throws IllegalArgumentException for a null source.
        Validate.notNull(source);
        this.source = source;
        this.guard = new OverwriteGuard(source, Ledger.lock);
        // The guard must exist before it is added as a notifier listener.
        workspace.ledger().getListeners().addListener(guard);
    }

    @Override
    public Amount getAmount(InvoiceTransaction tran) {
        AmountPair allocation = source.findAllocation(tran);
        Amount due = tran.getAmountDue();
        // What this source has already allocated is given back to the due amount, as it stood
        // before this source: an allocation lowers the due amount by its own amount.
        return allocation == null ? due : due.add(allocation.amount);
    }

    @Override
    public Set getAccounts() {
        // The set removes duplicates, so an account used by several allocations appears once.
        Set result = new HashSet();
        for (AmountPair allocation: source.getAllocations()) {
            result.add(allocation.invoice);
        }
        return result;
    }
}
