/*
 * Deletes one account through the account manager, guarded by checks in canSave. canSave stops if
 * the account is already gone. It stops with an explanatory message if the account manager reports
 * a delete conflict. It asks for confirmation only while getRefreshCount is 0, so a retry after a
 * conflict refresh does not ask again. The conflict message is chosen by the conflict's reason
 * and, for linked accounts, by the AccountRole held in its detail.
 */
package com.meltalor.h.actions;

import com.meltalor.business.AccountRole;
import com.meltalor.business.Conflict;
import com.meltalor.business.accounts.Account;
import com.meltalor.business.accounts.ConflictKind;
import com.meltalor.business.history.Workspace;
import com.meltalor.ui.AccountLookups;
import com.meltalor.ui.ScreenContext;
import com.meltalor.util.io.LineBreakConstants;

import java.text.MessageFormat;
import java.util.List;

import org.apache.commons.lang.Validate;

public class DeleteAccountAction extends SaveOperation {

    private Account account;

    public DeleteAccountAction(ScreenContext host, Workspace session, Account account) {
        super(host, session, false);
        // A null account is rejected with an IllegalArgumentException from Validate.
        Validate.notNull(account);
        this.account = account;
    }

    @Override protected boolean canSave() {
        // Checked first, so a deleted account never reaches the conflict lookup or the prompt.
        if (AccountLookups.isStaleAccount(this.session, account)) {
            this.host.navigator.confirm("Account was already deleted by another user", "Delete Result");
            return false;
        }
        Conflict conflict = this.session.getAccountManager().findDeleteConflict(account);
        if (conflict != null) {
            host.navigator.showMessage(accountDeleteMessage(conflict, account), "Cannot Delete");
            return false;
        }
        if (getRefreshCount() == 0) {
            // The doubled quotes are MessageFormat's escape for a literal quote, so an account
            // named Sales shows as 'Sales'.
            String message = MessageFormat.format("Are you sure you want to delete the account ''{0}''?", account.getName());
            if (!this.host.navigator.confirm(message, "Confirm Delete Account")) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected Object performSave() {
        // Runs in the background task started by save, only after canSave returned true; the null
        // it returns is what the callbacks receive.
        this.session.getAccountManager().delete(account);
        return null;
    }

    private static String accountDeleteMessage(Conflict conflict, Account account) {
        // Assumes the account manager's conflicts carry a ConflictKind reason; any other reason
        // type fails this cast.
        ConflictKind kind = (ConflictKind) conflict.reason;
        switch (kind) {
            case HAS_TRANSACTIONS:
                // The count is the size of the conflict's detail list and is used twice: once as a
                // number and once to pick the noun. So 1 gives "1 transaction" and 3 gives "3
                // transactions".
                return MessageFormat.format("Cannot delete account ''{0}'' because it participates in {1} {1,choice,1#transaction|1<transactions}." + LineBreakConstants.SYSTEM_LINE_BREAK + "To view transactions for an account, choose menu item Edit > Account Activity", account.getName(), new Integer(dependentRecords(conflict).size()));
            case IS_BALANCING_ACCOUNT:
                return "Cannot delete account '" + account.getName() + "' because it is used to balance all other accounts.";
            case IS_CURRENT_EARNINGS_ACCOUNT:
                return "Cannot delete account '" + account.getName() + "' because it is used to track the profit for the current financial year.";
            case IS_BEING_RECONCILED:
                return "Cannot delete account '" + account.getName() + "' because it is being reconciled." + LineBreakConstants.SYSTEM_LINE_BREAK +
                        "Close the reconcile window and try again.";
            case IS_LINKED_ACCOUNT:
                // For linked accounts the detail holds the AccountRole rather than a list of
                // records.
                return linkedAccountMessage(account, (AccountRole) conflict.detail);
            default:
                // Any other kind yields null, and showMessage then receives null as its message.
                return null;
        }
    }

    private static String linkedAccountMessage(Account account, AccountRole role) {
        // Unlike the kind switch, an unlisted role throws a RuntimeException instead of returning
        // null.
        switch (role) {
            case ACCOUNTS_RECEIVABLE_FOR_INVOICES:
                return "Cannot delete account '" + account.getName() + "' because it is the receivables account for new invoices.";
            case ACCOUNTS_PAYABLE_FOR_INVOICES:
                return "Cannot delete account '" + account.getName() + "' because it is the payables account for new purchase invoices.";
            case DEFAULT_PAID_INTO_ACCOUNT:
                return "Cannot delete account '" + account.getName() + "' because it is the account used for customer payments";
            case DEFAULT_PAID_FROM_ACCOUNT:
                return "Cannot delete account '" + account.getName() + "' because it is the default account used for payments.";
            case RETAINED_EARNINGS_ACCOUNT:
                return "Cannot delete account '" + account.getName() + "' because it is used to record any retained earnings when starting a new financial year.";
            case DEFAULT_INCOME_FOR_INVOICES:
                return "Cannot delete account '" + account.getName() + "' because it is the default income account for new invoices.";
            case DEFAULT_BANK_FEES:
                return "Cannot delete account '" + account.getName() + "' because it is the default account for bank fees.";
            case DEFAULT_BANK_INTEREST:
                return "Cannot delete account '" + account.getName() + "' because it is the default account for bank interest.";
            case TAX_LIABILITY:
                return "Cannot delete account '" + account.getName() + "' because it is used to record VAT collected on new sales";
            case VAT_FLAT_RATE_INCOME:
                return "Cannot delete account '" + account.getName() + "' because it is used to record gains due to the Flat Rate Scheme for VAT.";
            case DEFAULT_EXPENSE_FOR_SUPPLIER_BALANCE:
                return "Cannot delete account '" + account.getName() + "' because it is the default account for opening balance purchase invoices.";
            default:
                throw new RuntimeException();
        }
    }

    /**
     * Used only for HAS_TRANSACTIONS conflicts, whose detail is read as the list of records that
     * use the account.
     */
    private static List dependentRecords(Conflict conflict) {
        return (List) conflict.detail;
    }

}
