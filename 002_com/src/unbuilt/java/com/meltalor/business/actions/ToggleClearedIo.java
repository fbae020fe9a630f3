/*
 * Serialises ToggleCleared. The account key comes first, then a count, then each transaction's id,
 * description and previous flag, and finally the target cleared flag. Writing always uses format
 * 246, while read also accepts the older format 90, which held a single transaction.
 */
package com.meltalor.business.actions;

import com.meltalor.business.account.AccountKey;
import com.meltalor.business.change.serializers.AccountKeySerializer;
import com.meltalor.util.io.VersionedObjectInput;
import com.meltalor.util.io.VersionedObjectOutput;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ToggleClearedIo extends Serializer {
    @Override
    protected ToggleCleared read(VersionedObjectInput in, int version,
            Date date, String name) throws IOException {
        AccountKey creditKey = (AccountKey) in
                .readVersioned(new AccountKeySerializer());
        List transaction = new ArrayList();
        List descriptions = new ArrayList();
        List previousFlags = new ArrayList();
        boolean cleared;
        // Formats before 246 hold exactly one transaction and no previous flag, so the earlier
        // flag is taken as the opposite of cleared. For example, version 90 with cleared true
        // yields a previous flag of false.
        if (version < 246) {
            transaction.add(new Integer(in.readInt()));
            descriptions.add(in.readString());
            cleared = in.readBoolean();
            previousFlags.add(Boolean.valueOf(!cleared));
        } else {
            int numberOfTransactions = in.readInt();
            for (int i = 0; i < numberOfTransactions; ++i) {
                transaction.add(new Integer(in.readInt()));
                descriptions.add(in.readString());
                previousFlags.add(Boolean.valueOf(in.readBoolean()));
            }
            // In format 246 the target flag follows all the per-transaction records.
            cleared = in.readBoolean();
        }
        return new ToggleCleared(creditKey, transaction, descriptions, cleared,
                previousFlags, name, date);
    }

    protected void write(VersionedObjectOutput out, ToggleCleared action)
            throws IOException {
        out
                .writeVersioned(
                        new AccountKeySerializer(),
                        action.account);
        // The count comes first so read knows how many id, description and flag triples to
        // consume.
        int numberOfTransactions = action.transactionIds.size();
        out.writeInt(numberOfTransactions);
        for (int i = 0; i < numberOfTransactions; ++i) {
            out.writeInt(((Integer) action.transactionIds.get(i)).intValue());
            out.writeString((String) action.descriptions.get(i));
            out.writeBoolean(((Boolean) action.previousFlags.get(i))
                    .booleanValue());
        }
        out.writeBoolean(action.cleared);
    }

    @Override
    public Class getType() {
        return ToggleCleared.class;
    }

    @Override
    public int[] getVersions() {
        int[] value = { 90, 246 };
        return value;
    }

    @Override
    public int getVersion() {
        return 246;
    }

    @Override
    protected void write(VersionedObjectOutput out, Action2 action)
            throws IOException {
        // Casts the generic action to ToggleCleared, so any other type throws ClassCastException.
        write(out, (ToggleCleared) action);
    }
}
