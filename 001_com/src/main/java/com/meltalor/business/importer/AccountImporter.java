/*
 * Turns one CSV row typed "Account" or "Account Group" into an action that either creates an
 * account or group, or edits an existing one with the same name. Name, Notes, Group Under and, for
 * accounts, Opening Balance are read through the ImporterBase field helpers. A chain of small
 * checks then throws ImportException on any conflict. Edits to an existing item must keep the
 * parent type, leave the opening balance of the balancing and current earnings accounts unchanged,
 * and must not switch an item between account and group.
 */
package com.meltalor.business.importer;

import com.meltalor.business.Action2;
import com.meltalor.business.BusinessFile;
import com.meltalor.business.accounts.Account;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.AccountBook;
import com.meltalor.business.accounts.Amount;
import com.meltalor.business.transactions.AccountTransaction;

import java.math.BigDecimal;

public class AccountImporter extends ImporterBase {
    
    public static Action2 importAccount(String[] row, String[] header, BusinessFile file) throws ImportException {
        String name = (String)getTypedField(header, row, "Name", true, FieldParser.STRING);
        String notes = getField(header, row, "Notes");
        String groupUnder = getField(header, row, "Group Under");
        // The comparison is case-sensitive, so only the exact text "Account Group" yields a group;
        // every other type that reaches this method is handled as an account.
        boolean isAccount = !row[0].equals("Account Group");
        AccountBook accounts = file.company;
        
        Account existingAccount = accounts.findAccount(name, (Account) null);
        boolean exists = (existingAccount != null);
        
        // An existing item that the book reports as in use returns early with no group passed, so
        // Group Under is neither required nor checked for it and the item is not moved.
        if (exists && accounts.isInUse(existingAccount))
            return AccountTransaction.create(accounts, existingAccount, name, null, notes, "");
        
        // An empty Group Under is rejected before any lookup, both for new and for existing items.
        if (groupUnder.equals("")) throwMissingField("Group Under");
        Account group = accounts.findGroup(groupUnder);
        // A missing group or one whose class is a subclass of Account is reported as an invalid
        // Group Under value.
        if (isNotPlainAccountGroup(group)) throwInvalidField("Group Under", groupUnder);
        
        if (exists) {
            Account existingGroup = accounts.getParent(existingAccount);
            // The new parent must have the same type as the current parent, otherwise the error
            // names the current type.
            checkAccountType(group, existingGroup);
            
            if (isAccount) {
                Amount openingBalance = readOpeningBalance(header, row, group);
                // Each check only acts when the edited account is that special account itself; for
                // any other account it passes.
                checkOpeningBalance(accounts.getBalancingAccount(), existingAccount, openingBalance, "balancing account");
                checkOpeningBalance(accounts.getCurrentEarningsAccount(), existingAccount, openingBalance, "current earnings account");
                // Turning a group into an account is refused here, which also keeps the cast to
                // Account2 on the next line valid.
                checkNotBecomingAccount(existingAccount);
                return AccountTransaction.createWithOpeningBalance(accounts, (Account2)existingAccount, name, group, openingBalance, notes, null, "");
            }
            else {
                // The own-parent check is only made in the group branch.
                checkNotOwnParent(existingAccount, group);
                checkNotBecomingGroup(existingAccount);
                return AccountTransaction.create(accounts, existingAccount, name, group, notes, "");
            }
        }
        else {
            if (isAccount) {
                Amount openingBalance = readOpeningBalance(header, row, group);
                return com.meltalor.business.transactions.Account.create(name, group, openingBalance, notes, null, "");
            }
            else {
                return com.meltalor.business.transactions.Account.createSimple(name, group, notes, "");
            }
        }
    }
    
    private static void checkNotBecomingAccount(Account account) throws ImportException {
        if (!(account instanceof Account2))
            throw new ImportException("Cannot change an Account Group to an Account");
    }
    
    private static void checkNotBecomingGroup(Account account) throws ImportException {
        if (account instanceof Account2)
            throw new ImportException("Cannot change an Account to an Account Group");
    }
    
    private static void checkAccountType(Account group, Account existingGroup) throws ImportException {
        if (hasDifferentType(existingGroup, group))
            throw new ImportException("Account must be grouped under type " + existingGroup.getType().getName());
    }
    
    private static void checkNotOwnParent(Account account, Account group) throws ImportException {
        if (group == account) throw new ImportException("Account cannot be its own parent");
    }
    
    private static void checkOpeningBalance(Account2 fundsAccount, Account account, Amount openingBalance, String name) throws ImportException {
        if (isOpeningBalanceChanged(fundsAccount, account, openingBalance))
            throw new ImportException("Cannot change opening balance of " + name);
    }
    
    private static Amount readOpeningBalance(String[] header, String[] row, Account group) throws ImportException  {
        // The debit flag given to Amount comes from the parent group's type, not from the row, so
        // the same number is read differently under debit and credit groups.
        boolean isDebit = group.getType().isDebit();
        // Opening Balance is required and must parse as an amount, otherwise ImportException is
        // thrown.
        BigDecimal balance = (BigDecimal)getTypedField(header, row, "Opening Balance", true, FieldParser.AMOUNT);
        return new Amount(balance, isDebit);
    }
    
    private static boolean hasDifferentType(Account account1, Account account2) {
        return (account1.getType() != account2.getType());
    }
    
    private static boolean isOpeningBalanceChanged(Account2 fundsAccount, Account newAccount, Amount newOpeningBalance) {
        // True only when the special account is the one being edited and the new Amount does not
        // equal its stored opening balance.
        return (fundsAccount == newAccount) && !newOpeningBalance.equals(newAccount.getOpeningBalance());
    }
    
    // Only an instance of the base class itself counts as a group; subclasses are accounts
    private static boolean isNotPlainAccountGroup(Account account) {
        return (account == null || account.getClass() != Account.class);
    }
}
