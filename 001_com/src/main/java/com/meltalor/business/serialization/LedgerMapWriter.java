/*
 * Writes an EntryRegistryStore as its account count, then for each account an AccountHandle
 * wrapping it and that account's EntryRegistry, each as a nested object. LedgerMapReader reads the
 * same layout back under id 0x51.
 */
package com.meltalor.business.serialization;

import java.io.IOException;
import java.util.Iterator;
import java.util.Set;

import com.meltalor.business.EntryRegistry;
import com.meltalor.business.EntryRegistrySerializer;
import com.meltalor.business.EntryRegistryStore;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.AccountHandle;
import com.meltalor.util.io.ObjectWriter;
import com.meltalor.util.io.Serializer;

public class LedgerMapWriter implements Serializer {

    @Override
    public int getTypeId() {
        return 0x51;
    }

    @Override
    public Class getValueClass() {
        return EntryRegistryStore.class;
    }

    public void writeLedgerMap(ObjectWriter writer, EntryRegistryStore ledgerMap)
            throws IOException {
        // The count comes from the same account set that the loop walks, so it matches the number
        // of pairs written.
        Set accounts = ledgerMap.getAccounts();
        writer.writeInt(accounts.size());
        for (Iterator i = accounts.iterator(); i.hasNext();) {
            Account2 account = (Account2) i.next();
            // Accounts are written as handles rather than in full, and the reader resolves them
            // back through its own AccountBook.
            writer.writeObject(new AccountRefSerializer(), new AccountHandle(account));
            EntryRegistry r = ledgerMap.get(account);
            writer.writeObject(new EntryRegistrySerializer(), r);
        }
    }

    @Override
    public void write(ObjectWriter writer, Object item) throws IOException {
        writeLedgerMap(writer, (EntryRegistryStore) item);
    }
}
