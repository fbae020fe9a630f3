/*
 * Writes and reads a DefaultAccountsTransaction after the part handled by the ActionSerializer
 * base. writeEntityBase stores the old account references and then the new ones, and readEntity
 * reads them back in that order and builds the transaction with the created time and title passed
 * in.
 */
package com.meltalor.business.transactions;

import com.meltalor.business.accounts.AccountReference;
import com.meltalor.business.serialization.TransactionRefSerializer;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Serializer for editing the default accounts: the old references, then the new ones, one per
 * default account role.
 */
public class DefaultAccountsSerializer extends ActionSerializer {

	@Override
	public int[] getTypeIds() {
		return new int[] {144};
	}

	@Override
	public int getTypeId() {
		return 144;
	}

	@Override
	public Class getValueClass() {
		return DefaultAccountsTransaction.class;
	}

	@Override
	protected DefaultAccountsTransaction readEntity(ObjectReader input, int version, Date createdTime, String title)
			throws IOException {
		List oldAccounts = readAccounts(input);
		List newAccounts = readAccounts(input);
		return new DefaultAccountsTransaction(oldAccounts, newAccounts, createdTime, title);
	}

	private List readAccounts(ObjectReader input) throws IOException {
		List accounts = new ArrayList();
		// No count is stored; each list is read as exactly defaultAccountKeys.size() references,
		// so every list written must have that many entries or the later reads go out of step.
		for (int i = 0; i < DefaultAccountsTransaction.defaultAccountKeys.size(); i++) {
			accounts.add(input.readObject(new TransactionRefSerializer()));
		}
		// Lists that are read back come out unmodifiable.
		return Collections.unmodifiableList(accounts);
	}

	@Override
	protected void writeEntityBase(ObjectWriter out, UndoableAction action) throws IOException {
		DefaultAccountsTransaction transaction = (DefaultAccountsTransaction) action;
		writeAccounts(out, transaction.oldAccounts);
		writeAccounts(out, transaction.newAccounts);
	}

	private void writeAccounts(ObjectWriter out, List accounts) throws IOException {
		for (Iterator i = accounts.iterator(); i.hasNext();) {
			// Writes the whole list in its iteration order, which must be the order in which
			// readAccounts rebuilds it.
			out.writeObject(new TransactionRefSerializer(), (AccountReference) i.next());
		}
	}
}
