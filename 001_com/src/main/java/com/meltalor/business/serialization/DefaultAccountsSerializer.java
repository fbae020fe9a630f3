/*
 * Writes the default account for each of ten account roles, in a fixed order, as account
 * references under type id 170. Each role's account is wrapped in an AccountHandle and written
 * through one shared AccountRefSerializer. getValueClass throws UnsupportedOperationException, so
 * this class serves only for writing.
 */
package com.meltalor.business.serialization;

import com.meltalor.business.AccountMapping;
import com.meltalor.business.AccountRole;
import com.meltalor.business.accounts.Account;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.AccountHandle;
import com.meltalor.util.io.ObjectWriter;
import com.meltalor.util.io.Serializer;

import java.io.IOException;

public class DefaultAccountsSerializer implements Serializer {
	
	@Override
	public int getTypeId() {
		return 170;
	}
	
	@Override
	public Class getValueClass() {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public void write(ObjectWriter writer, Object object) throws IOException {
		writeDefaultAccounts(writer, (AccountMapping) object);
	}
	
	public void writeDefaultAccounts(ObjectWriter writer, AccountMapping mapping) throws IOException {
		// No role tags are written, so position in this sequence is the only thing that tells the
		// ten ids apart; inserting or reordering a line changes the meaning of every later entry.
		AccountRefSerializer refSerializer = new AccountRefSerializer();
		writer.writeObject(refSerializer, new AccountHandle(mapping.getAccounts().get(AccountRole.ACCOUNTS_RECEIVABLE_FOR_INVOICES)));
		writer.writeObject(refSerializer, new AccountHandle(mapping.getAccounts().get(AccountRole.ACCOUNTS_PAYABLE_FOR_INVOICES)));
		writer.writeObject(refSerializer, new AccountHandle(mapping.getAccounts().get(AccountRole.DEFAULT_PAID_INTO_ACCOUNT)));
		writer.writeObject(refSerializer, new AccountHandle(mapping.getAccounts().get(AccountRole.DEFAULT_INCOME_FOR_INVOICES)));
		writer.writeObject(refSerializer, new AccountHandle(mapping.getAccounts().get(AccountRole.RETAINED_EARNINGS_ACCOUNT)));
		writer.writeObject(refSerializer, new AccountHandle(mapping.getAccounts().get(AccountRole.DEFAULT_PAID_FROM_ACCOUNT)));
		writer.writeObject(refSerializer, new AccountHandle(mapping.getAccounts().get(AccountRole.DEFAULT_BANK_INTEREST)));
		writer.writeObject(refSerializer, new AccountHandle(mapping.getAccounts().get(AccountRole.DEFAULT_BANK_FEES)));
		// The flat-rate VAT income role is the only one checked for a missing account; when it is
		// absent, null is handed to writeObject in its place.
		Account vatAccount = mapping.getAccounts().get(AccountRole.VAT_FLAT_RATE_INCOME);
		writer.writeObject(refSerializer, vatAccount == null ? null : new AccountHandle((Account2) vatAccount));
		writer.writeObject(refSerializer, new AccountHandle(mapping.getAccounts().get(AccountRole.DEFAULT_EXPENSE_FOR_SUPPLIER_BALANCE)));
	}
}
