/*
 * Drives the default-accounts dialog. It builds one AccountRow per default account key, checks
 * that each row names an existing record, and saves the chosen accounts through SaveAccountsTask.
 * The errors list fires when a field name or the registry's state changes, so the dialog can
 * re-check validate. The constructor adds a listener to the registry's change notifier and close
 * removes it, so close must be called when the dialog ends.
 */
package com.meltalor.allocation;

import com.meltalor.business.AccountRole;
import com.meltalor.business.accounts.AccountType;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.transactions.DefaultAccountsTransaction;
import com.meltalor.ui.AbstractRecordList;
import com.meltalor.ui.ContextOwner;
import com.meltalor.ui.DialogContext;
import com.meltalor.util.ChangeSource;
import com.meltalor.util.ListenerList;
import com.meltalor.util.StateListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AccountsController implements ContextOwner
{
    /**
     * Rows follow the order of the default key list; SaveAccountsTask reads this list directly.
     */
    final List rows = new ArrayList();
    final DialogContext dialogContext;
    ListenerList listeners = new ListenerList(), errors = new ListenerList();
    private StateListener changeListener = new AccountsChangeListener(this);

    public AccountsController(DialogContext session)
    {
        this.dialogContext = session;

        // Totals map keyed by AccountRole; it must hold an entry for each default key, since
        // AccountRow reads that account's name.
        Map map = session.session.getPeriodFacade().getTotals();
        session.register(AccountDialogModel.class);

        // reload the table, using the values from the session where available
        for (int i = 0; i < DefaultAccountsTransaction.defaultAccountKeys.size(); i++)
        {
            // The key, label and type lists are parallel: index i in each of them describes the
            // same row.
            AccountRole key = (AccountRole) DefaultAccountsTransaction.defaultAccountKeys.get(i);
            String label = (String) DefaultAccountsTransaction.defaultAccountLabels.get(i);
            AccountType type = (AccountType) DefaultAccountsTransaction.defaultAccountTypes.get(i);
            Account2 account = (Account2) map.get(key);

            rows.add(new AccountRow(this, label, type, account));
        }
                
        session.session.getRegistry().getChangeNotifier().addListener(changeListener);
    }

    public List getRows()
    {
        // Read-only view, so callers cannot add or remove rows.
        return Collections.unmodifiableList(rows);
    }

    @Override
    public DialogContext getContext()
    {
        return dialogContext;
    }

    /**
     * Returns the first problem found in row order, or null when every row has text and a matching
     * record. Example: an empty first row yields "Account must be entered" even if later rows are
     * also invalid.
     */
    public String validate()
    {
        // make sure that all accounts are entered and all names are valid
        for (Iterator i = rows.iterator(); i.hasNext();)
        {
            AccountRow row = (AccountRow)i.next();

            AbstractRecordList lookup = row.getAccount();
            String name = lookup.getText();
                        
            if (name.equals(""))
                return "Account must be entered";
            
            if (lookup.getRecords() == null)
                return "Invalid Account: " + name;
        }

        return null;
    }

    public ChangeSource getErrors()
    {
        return errors;
    }

    public void close()
    {
        dialogContext.session.getRegistry().getChangeNotifier().removeListener(changeListener);
        // Listeners are notified only after the registry listener has been removed.
        listeners.fire();
    }

    public void save()
    {
        new SaveAccountsTask(this, dialogContext).save();
    }
}
