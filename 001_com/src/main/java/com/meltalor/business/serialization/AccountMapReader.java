/*
 * Rebuilds an AccountMapping from a stream of account references, resolving each against the
 * AccountBook given at construction and filing it under an AccountRole. Fields are read in strict
 * stream order, and several depend on the version. Older streams lack the payable, VAT flat rate
 * or expense entries, which then get a looked-up account, null or the income account instead. The
 * tax liability account is never read; it comes from the constructor.
 */
package com.meltalor.business.serialization;

import com.meltalor.business.AccountMapping;
import com.meltalor.business.AccountRole;
import com.meltalor.business.accounts.Account;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.AccountBook;
import com.meltalor.business.accounts.AccountHandle;
import com.meltalor.business.accounts.AccountType;
import com.meltalor.business.accounts.Amount;
import com.meltalor.util.io.Deserializer;
import com.meltalor.util.io.ObjectReader;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class AccountMapReader implements Deserializer {

    private AccountBook accounts;
    /**
     * Supplied by the caller and placed under TAX_LIABILITY for every version, since the stream
     * holds no entry for it.
     */
    private final Account2 taxAccount;

    public AccountMapReader(AccountBook accounts, Account2 taxAccount) {
        this.accounts = accounts;
        this.taxAccount = taxAccount;
    }

    @Override
    public AccountMapping read(ObjectReader reader, int version) throws IOException {
        // The receivable reference is read first but resolved later along with the others; only
        // the read order has to match the stream.
        AccountHandle receivableHandle = (AccountHandle) reader.readObject(new AccountRefSerializer());
        Account2 payableAccount = readPayableAccount(reader, version);
        if (version == 113) {
            // version 113 stored an extra string that is skipped
            reader.readString();
        }
        AccountHandle paidIntoHandle = (AccountHandle) reader.readObject(new AccountRefSerializer());
        AccountHandle incomeHandle = (AccountHandle) reader.readObject(new AccountRefSerializer());
        AccountHandle retainedHandle = (AccountHandle) reader.readObject(new AccountRefSerializer());
        Account2 receivableAccount = (Account2) receivableHandle.resolve(accounts);
        Account2 paidIntoAccount = (Account2) paidIntoHandle.resolve(accounts);
        Account2 incomeAccount = (Account2) incomeHandle.resolve(accounts);
        Account2 retainedAccount = (Account2) retainedHandle.resolve(accounts);
        Account2 paidFromAccount = readAccount(reader);
        // Bank interest and bank fees follow the paid-from account as two further references, in
        // that order.
        Account2 bankInterestAccount = (Account2) ((AccountHandle)reader.readObject(
                new AccountRefSerializer())).resolve(accounts);
        Account2 bankFeesAccount = (Account2) ((AccountHandle)reader.readObject(
                new AccountRefSerializer())).resolve(accounts);
        AccountHandle vatFlatRateHandle = readOptionalAccount(reader, version);
        // Left null for versions below 153, so the map then stores null under
        // VAT_FLAT_RATE_INCOME.
        Account2 vatFlatRateAccount = vatFlatRateHandle == null ? null : (Account2) vatFlatRateHandle.resolve(accounts);
        Account2 expenseAccount = readAccountForVersion(reader, version, incomeAccount);
        Map<AccountRole, Account2> map = new HashMap<AccountRole, Account2>();
        map.put(AccountRole.ACCOUNTS_RECEIVABLE_FOR_INVOICES, receivableAccount);
        map.put(AccountRole.ACCOUNTS_PAYABLE_FOR_INVOICES, payableAccount);
        map.put(AccountRole.DEFAULT_PAID_INTO_ACCOUNT, paidIntoAccount);
        map.put(AccountRole.DEFAULT_INCOME_FOR_INVOICES, incomeAccount);
        map.put(AccountRole.RETAINED_EARNINGS_ACCOUNT, retainedAccount);
        map.put(AccountRole.DEFAULT_PAID_FROM_ACCOUNT, paidFromAccount);
        map.put(AccountRole.DEFAULT_BANK_INTEREST, bankInterestAccount);
        map.put(AccountRole.DEFAULT_BANK_FEES, bankFeesAccount);
        map.put(AccountRole.TAX_LIABILITY, taxAccount);
        map.put(AccountRole.VAT_FLAT_RATE_INCOME, vatFlatRateAccount);
        map.put(AccountRole.DEFAULT_EXPENSE_FOR_SUPPLIER_BALANCE, expenseAccount);
        return new AccountMapping(accounts, map);
    }

    /**
     * Versions below 170 have no expense entry and consume nothing, so the income account is
     * reused; for example version 153 maps DEFAULT_EXPENSE_FOR_SUPPLIER_BALANCE to the same
     * account as DEFAULT_INCOME_FOR_INVOICES.
     */
    private Account2 readAccountForVersion(ObjectReader reader, int version, Account2 incomeAccount) throws IOException {
        if (version < 170) {
            return incomeAccount;
        }
        return (Account2) ((AccountHandle)reader.readObject(new AccountRefSerializer())).resolve(accounts);
    }

    private AccountHandle readOptionalAccount(ObjectReader reader, int version) throws IOException {
        if (version < 153) {
            return null;
        }
        return (AccountHandle)reader.readObject(new AccountRefSerializer());
    }

    /**
     * Versions below 131 store no payable reference and consume nothing here. The account named
     * Accounts Payable is looked up, and if it is absent a new one is created through the
     * AccountBook with the next id, under the liability account and with a zero amount.
     */
    private Account2 readPayableAccount(ObjectReader reader, int version) throws IOException {
        if (version < 131) {
            String name = "Accounts Payable";
            Account2 account = accounts.findByName(name);
            if (account != null) {
                return account;
            }
            Account liabiliability = accounts.accountFor(AccountType.LIABILITY);
            return accounts.createAccount(accounts.nextId(), name, liabiliability, Amount.ZERO, "");
        }
        return readAccount(reader);
    }

    private Account2 readAccount(ObjectReader reader) throws IOException {
        return (Account2) ((AccountHandle)reader.readObject(new AccountRefSerializer())).resolve(accounts);
    }

    @Override
    public int[] getTypeIds() {
        // Accepted versions; 121 has no branch of its own and reads like 113 without the skipped
        // string: payable looked up by name, no VAT flat rate entry, expense equal to income.
        return new int[] { 170, 153, 131, 121, 113 };
    }

}
