/*
 * Stores a ReportContext that maps account numbers to bands, grouping the accounts under each
 * band. Writing inverts the context's account-to-band map so each band is written once, followed
 * by its account numbers. Reading walks the same groups and calls putLogo for every account, which
 * rebuilds the original mapping.
 */
package com.meltalor.business.serialization;

import com.meltalor.business.Band;
import com.meltalor.report.ReportContext;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Serializes a grouping of accounts.
 *
 * Version 221.
 */
public class AccountGroupSerializer2 implements Codec {

    @Override
    public ReportContext read(ObjectReader reader, int version) throws IOException {
        // The first int is the value that writing takes from peekNextId; it is passed straight to
        // the ReportContext constructor.
        int count = reader.readInt();
        ReportContext result = new ReportContext(count);
        int entries = reader.readInt();
        for (int i = 0; i < entries; i++) {
            Band band = (Band)reader.readObject(new LedgerSerializer());
            int accounts = reader.readInt();
            for (int j = 0; j < accounts; j++) {
                int account = reader.readInt();
                result.putLogo(account, band);
            }
        }
        return result;
    }

    @Override
    public int[] getTypeIds() {
        return new int[] { 221 };
    }

    public void write(ObjectWriter writer, ReportContext object) throws IOException {
        writer.writeInt(object.peekNextId());
        // Example: logos {1→A, 2→A, 3→B} become {A→{1,2}, B→{3}}, so 2 groups are written: A with
        // count 2 and accounts 1 and 2, then B with count 1 and account 3. Group and account order
        // follow HashMap and HashSet iteration, which reading does not rely on.
        Map map = invertMap(object.getLogos());
        writer.writeInt(map.size());
        for (Iterator i = map.entrySet().iterator(); i.hasNext();)
        {
            Map.Entry entry = (Map.Entry)i.next();
            writer.writeObject(new LedgerSerializer(), entry.getKey());
            writer.writeInt(((Set)entry.getValue()).size());
            for (Iterator j = ((Set)entry.getValue()).iterator(); j.hasNext();) {
                Integer account = (Integer)j.next();
                writer.writeInt(account.intValue());
            }
        }
    }

    /**
     * Grouping relies on the bands' equals and hashCode, so bands that are equal end up in one
     * group.
     */
    Map invertMap(Map map) {
        Map result = new HashMap();
        for (Iterator i = map.entrySet().iterator(); i.hasNext();) {
            Map.Entry entry = (Map.Entry)i.next();
            Set set = (Set)result.get(entry.getValue());
            if (set == null) {
                set = new HashSet();
                result.put(entry.getValue(), set);
            }
            set.add(entry.getKey());
        }
        return result;
    }

    @Override
    public int getTypeId() {
        return 221;
    }

    @Override
    public Class getValueClass() {
        return ReportContext.class;
    }

    @Override
    public void write(ObjectWriter writer, Object object) throws IOException {
        write(writer, (ReportContext)object);
    }
}
