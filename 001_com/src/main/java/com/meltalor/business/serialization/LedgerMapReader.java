/*
 * Rebuilds an EntryRegistryStore from a count followed by that many pairs of account reference and
 * EntryRegistry. This is the layout LedgerMapWriter produces under the same type id 0x51. Each
 * reference is resolved against the AccountBook supplied at construction, which also backs the new
 * store.
 */
package com.meltalor.business.serialization;

import java.io.IOException;

import com.meltalor.business.EntryRegistry;
import com.meltalor.business.EntryRegistrySerializer;
import com.meltalor.business.EntryRegistryStore;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.AccountBook;
import com.meltalor.business.accounts.AccountHandle;
import com.meltalor.util.io.Deserializer;
import com.meltalor.util.io.ObjectReader;

public class LedgerMapReader implements Deserializer {

    private final AccountBook accountBook;

    public LedgerMapReader(AccountBook accountBook) {
        super();
        this.accountBook = accountBook;
    }

    @Override
    public int[] getTypeIds() {
        return new int[] {0x51};
    }

    @Override
    public EntryRegistryStore read(ObjectReader reader, int version)
            throws IOException {
        EntryRegistryStore ledgerMap = new EntryRegistryStore(accountBook);
        // A count of zero or less skips the loop and returns an empty store.
        int size = reader.readInt();
        for (int i = 0; i < size; i++) {
            AccountHandle accountRef = (AccountHandle) reader.readObject(new AccountRefSerializer());
            EntryRegistry entries = (EntryRegistry) reader.readObject(new EntryRegistrySerializer());
            // The handle is resolved to an Account2 in accountBook before it keys the store, so
            // the store holds resolved accounts rather than handles.
            ledgerMap.put((Account2) accountRef.resolve(accountBook), entries);
        }
        return ledgerMap;
    }

}
