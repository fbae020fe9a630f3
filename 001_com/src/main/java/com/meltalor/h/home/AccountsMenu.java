/*
 * Builds the Accounts panel around an account tree. The constructor checks its arguments,
 * registers one action per menu slot plus a printable account list, and package-level helpers let
 * those actions open the account dialog. Each dialog model is created from a screen context for
 * the tree's session, plus a default parent derived from the current selection. The title counts
 * the tree's nodes, and change notifications come from the tree's root listeners.
 */
package com.meltalor.h.home;

import com.meltalor.business.accounts.Account;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.AccountType;
import com.meltalor.ui.AccountTree;
import com.meltalor.ui.ActionSetValidator;
import com.meltalor.ui.ContextRegistry;
import com.meltalor.ui.DialogContext;
import com.meltalor.ui.IconFile;
import com.meltalor.ui.MenuAction;
import com.meltalor.h.actions.BaseAction;
import com.meltalor.allocation.AccountDialogModel;
import com.meltalor.h.receipt.ReportBase;
import com.meltalor.util.ChangeSource;

import org.apache.commons.lang.Validate;

public class AccountsMenu extends BasePanel {
    final AccountTree model;
    
    public AccountsMenu(AccountTree model, ActionSetValidator menuContext) {
        super(menuContext, "Accounts", IconFile.ACCOUNTS);

        Validate.notNull(model);
        Validate.notNull(menuContext);
        this.model = model;
        
        // NEW_ACCOUNT gets the account-group action and NEW_DETAILED_ACCOUNT gets the account
        // action. The activity, edit and delete actions share the tree's selection listeners.
        putAction(MenuAction.NEW_ACCOUNT, createAccountGroupAction());
        putAction(MenuAction.NEW_DETAILED_ACCOUNT, createAccountAction());
        putAction(MenuAction.SHOW_RELATED, createActivityAction());
        putAction(MenuAction.EDIT, createEditAction());
        putAction(MenuAction.DELETE, createDeleteAction(menuContext.registry));
        
        setPreviewSettings(model.getSession(), createPrintAction());
    }
    
    private ReportBase createPrintAction() {
        return new AccountListReport(this);
    }

    private BaseAction createActivityAction() {
        return new AccountActivityAction(this, "&Account Activity", model.getSelectionListeners());
    }

    private BaseAction createAccountAction() {
        return new NewAccountAction(this, "Account");
    }

    private BaseAction createAccountGroupAction() {
        return new ViewAccountDetailsAction(this, "Account Group");
    }

    private BaseAction createDeleteAction(ContextRegistry application) {
        return new DeleteAccountAction(this, "&Delete", model.getSelectionListeners());
    }
    
    private BaseAction createEditAction() {
        return new EditAccountAction(this, "&Edit Selected Account...", model.getSelectionListeners());
    }

    final AccountDialogModel newAccountSession() {
        return AccountDialogModel.create(getSessionLocator(), getSelectedAccount());
    }
    
    final AccountDialogModel newEmptySession() {
        // Same as newAccountSession, but passes an empty string as a third argument to create.
        return AccountDialogModel.create(getSessionLocator(), getSelectedAccount(), "");
    }
    
    /**
     * Picks the default parent for a new dialog. With nothing selected it uses the store's
     * asset-type account; with an Account2 selected, that account's parent group; otherwise the
     * selection itself, for example a selected group.
     */
    private Account getSelectedAccount() {
        Account selected = model.getSelection();
        if(selected == null) {
            return model.getStore().findOfType(AccountType.AssetType);
        }
        else if(selected instanceof Account2) {
            return model.getStore().getParentGroup(selected);
        }
        else {
            return selected;
        }
    }

    public AccountTree getModel() {
        return model;
    }

    @Override
    public String getTitle() {
        // The choice pattern gives, for example, "0 Accounts", "1 Account" and "5 Accounts" for
        // counts of 0, 1 and 5.
        return formatCount(model.countNodes(), "{0,choice,0#0 Accounts|1#1 Account|1<{0} Accounts}");
    }
    
    @Override
    public ChangeSource createModel() {
        return model.getRootListeners();
    }
    
    /**
     * Shared by both dialog factories, so every account dialog opened from this panel is bound to
     * the tree's session.
     */
    final DialogContext getSessionLocator() {
        return host.createScreen(model.getSession(), AccountDialogModel.class);
    }
}
