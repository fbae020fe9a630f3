/*
 * Editor for picking, creating, opening and deleting accounts of one AccountType by their typed
 * name. Typed text is resolved through the lookup model's getRecordsFor. New entries become
 * AccountDialogModel instances built from the session's accounts of that type. Deletion runs a
 * DeleteAccountAction whose callback clears the typed name afterwards.
 */
package com.meltalor.ui;

import com.meltalor.allocation.AccountDialogModel;
import com.meltalor.allocation.ListProvider;
import com.meltalor.business.accounts.Account;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.AccountType;
import com.meltalor.business.history.Workspace;
import com.meltalor.h.actions.DeleteAccountAction;
import com.meltalor.util.ChangeSource;

import org.apache.commons.lang.Validate;

public class AccountLookup extends Editor {
    private AccountType account;

    public AccountLookup(AbstractRecordList model,AccountType account,ChangeSource subject,ScreenContext parent) {
        super(model,subject,parent,AccountDialogModel.class);
        setAccount(account);
    }

    /**
     * Validate.notNull throws IllegalArgumentException on null, so the stored type is never null,
     * which accepts and parseValue rely on.
     */
    public void setAccount(AccountType account) {
        Validate.notNull(account);
        this.account=account;
    }

    @Override
    protected void deleteNamed(String newText) {
        Workspace session=model.getSession();
        Account account=findAccount(newText);
        // The callback is registered before save() is called; AccountLookupListener then renames
        // the model to an empty string.
        DeleteAccountAction delete=new DeleteAccountAction(parent,session,account);
        delete.addCallback(new AccountLookupListener(this));
        delete.save();
    }

    private Account findAccount(String newText) {
        Account2 value=getLookupModel().getRecordsFor(newText);
        // An unknown name is reported as IllegalArgumentException rather than a null account, so
        // deleteNamed and resolve never act on a missing record.
        if (value==null) {
            throw new IllegalArgumentException();
        }
        return value;
    }

    @Override
    protected ListProvider parseValue(String enteredText) {
        return AccountDialogModel.createNew(loadBinding(AccountDialogModel.class),
                model.getSession().getAccounts().forType(account),enteredText);
    }

    @Override
    protected ListProvider resolve(String enteredText) {
        return AccountDialogModel.createExisting(findAccount(enteredText),
                parent.createScreen(model.getSession(),AccountDialogModel.class));
    }

    protected String describeAccount(Account account) {
        return account.getName();
    }

    @Override
    public boolean accepts(SelectionItem item) {
        // Items are matched on their description, compared with equals against the account type's
        // description.
        return account.getDescription().equals(item.getDescription());
    }

    @Override
    public String getTypeName() {
        return "Account";
    }

    public AbstractRecordList getLookupModel() {
        // The model passed to the constructor must be an AbstractRecordList, because this cast and
        // the getModel and getPicker overrides depend on it.
        return (AbstractRecordList)super.getModel();
    }

    @Override
    protected String textOf(Object item) {
        return describeAccount((Account)item);
    }

    @Override
    public NameSelection getModel() {
        return getLookupModel();
    }

    @Override
    public AbstractRecordList getPicker() {
        return getLookupModel();
    }
}
