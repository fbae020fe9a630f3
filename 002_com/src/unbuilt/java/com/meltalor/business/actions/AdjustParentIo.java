/*
 * Reads and writes AdjustParent actions in a fixed order. The account value goes first, through
 * DateSerializer. Then comes a count, followed by that many pairs of transaction id and previous
 * AccountMove. read accepts formats 193 and 236 without branching on version, and writing always
 * produces 236.
 */
package com.meltalor.business.actions;

import com.meltalor.business.AccountMove;
import com.meltalor.business.change.serializers.AccountMoveSerializer;
import com.meltalor.business.change.serializers.DateSerializer;
import com.meltalor.util.io.VersionedObjectInput;
import com.meltalor.util.io.VersionedObjectOutput;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AdjustParentIo extends Serializer {

    @Override
    protected AdjustParent read(VersionedObjectInput in, int version,
            Date date, String name) throws IOException {
        Map previousParents = new HashMap();
        a.a.a.a_2 date2 = (a.a.a.a_2) in.readVersioned(new DateSerializer());
        int numberOfTransactions = in.readInt();
        for (int i = 0; i < numberOfTransactions; ++i) {
            int transactionId = in.readInt();
            AccountMove previousParent = (AccountMove) in
                    .readVersioned(new AccountMoveSerializer());
            previousParents.put(new Integer(transactionId), previousParent);
        }
        // The rebuilt map is handed straight to the action, so a replayed action can undo using
        // the same saved moves.
        return new AdjustParent(date2, previousParents, name, date);
    }

    protected void write(VersionedObjectOutput out, AdjustParent action)
            throws IOException {
        out.writeVersioned(new DateSerializer(), action.account);
        // The size is written first so read knows how many id and move pairs to consume.
        out.writeInt(action.previousParents.size());
        for (Iterator i = action.previousParents.entrySet().iterator(); i
                .hasNext();) {
            Map.Entry entry = (Map.Entry) i.next();
            out.writeInt(((Integer) entry.getKey()).intValue());
            out.writeVersioned(new AccountMoveSerializer(), entry.getValue());
        }
    }

    @Override
    public int[] getVersions() {
        int[] versions = { 193, 236 };
        return versions;
    }

    @Override
    public int getVersion() {
        return 236;
    }

    @Override
    public Class getType() {
        return AdjustParent.class;
    }

    @Override
    protected void write(VersionedObjectOutput out, Action2 action)
            throws IOException {
        // Bridge from the generic Action2 write; any other action type fails the cast with
        // ClassCastException.
        write(out, (AdjustParent) action);
    }
}
