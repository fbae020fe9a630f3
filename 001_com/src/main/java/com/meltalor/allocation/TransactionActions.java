package com.meltalor.allocation;

import com.meltalor.business.Transaction;
import com.meltalor.business.history.Workspace;
import com.meltalor.ui.DialogContext;

/** Factory methods for payment editors and money items */
public abstract class TransactionActions
{
    /** creates an editor for the given money direction */
    public static PaymentEditor create(DialogContext session,
        MoneyDirection moneyDirection)
    {
        // The boolean on the other constructors separates viewing (false) from editing (true).
        return new PaymentEditor(session, moneyDirection);
    }

    public static PaymentEditor createEditor(DialogContext session,
        MoneyDirection moneyDirection)
    {
        return create(session, moneyDirection);
    }

    /** creates an editor for a non-editable transaction */
    public static PaymentEditor create(DialogContext context, Transaction transaction)
    {
        return new PaymentEditor(context, transaction, false);
    }

    /** returns an editor capable of editing the specified transaction */
    public static PaymentEditor createForEdit(
        DialogContext context, Transaction transaction)
    {
        return new PaymentEditor(context, transaction, true);
    }

    /** creates a default money item */
    static AllocationSpec moneyItem(Workspace workspace,
        MoneyDirection moneyDirection)
    {
        String name;

        // Any direction other than MONEY_IN is handled as money out, for both the name and the
        // form.
        boolean isIncoming = moneyDirection == MoneyDirection.MONEY_IN;

        name = isIncoming ? "Money Received" : "Money Paid Out";

        ImportOptions config = isIncoming
            ? incomingOptions() : AllocationSpec.buildForm(MoneyDirection.MONEY_OUT, false, null);

        // The same text is used as both name and description.
        return new MoneyItem(name, name, config, workspace);
    }

    private static ImportOptions incomingOptions()
    {
        // Built afresh on each call, like the outgoing branch.
        return AllocationSpec.buildForm(MoneyDirection.MONEY_IN, false, null);
    }
}
