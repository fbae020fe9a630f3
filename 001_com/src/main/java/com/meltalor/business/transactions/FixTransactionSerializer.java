/*
 * Stores a FixTransactionAction as the target date via IntTripleSerializer, then a count, then
 * each changed document's sequence number with its original Schedule. getTypeIds lists 193 as well
 * as 236. readEntity rebuilds the map and passes it to the constructor that takes a ready map, so
 * an undo after loading restores the saved schedules. Entries are written in HashMap iteration
 * order and read back into a HashMap, so their order carries no meaning.
 */
package com.meltalor.business.transactions;

import app.date.SimpleDate;

import com.meltalor.business.Schedule;
import com.meltalor.business.serialization.IntTripleSerializer;
import com.meltalor.business.serialization.ScheduleSerializer;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FixTransactionSerializer extends ActionSerializer {

    @Override
    protected FixTransactionAction readEntity(ObjectReader reader, int version, Date date, String description) throws IOException {
        Map changedRecords = new HashMap();
    	SimpleDate nextTransaction = (SimpleDate) reader.readValue(new IntTripleSerializer());
    	
        int num = reader.readInt();
        for (int i = 0; i < num; i++) {
            int id = reader.readInt();
            Schedule info = (Schedule) reader.readValue(new ScheduleSerializer());
            // If an id appears twice in the stream, only the last schedule read for it is kept.
            changedRecords.put(new Integer(id), info);
        }

        FixTransactionAction fixER = new FixTransactionAction(nextTransaction, changedRecords, description, date);
        return fixER;
    }

    protected void write(ObjectWriter writer, FixTransactionAction action) throws IOException {
        writer.writeValue(new IntTripleSerializer(), action.targetDate);

        writer.writeInt(action.changedRecords.size());
        for (Iterator i = action.changedRecords.entrySet().iterator(); i.hasNext();) {
            Map.Entry entry = (Map.Entry) i.next();
            writer.writeInt(((Integer) entry.getKey()).intValue());
            writer.writeValue(new ScheduleSerializer(), entry.getValue());
        }
    }

    @Override
    public int[] getTypeIds() {
        // This class reads both ids; getTypeId returns only 236.
        return new int[] {193, 236};
    }

	@Override
	public int getTypeId() {
		return 236;
	}

    @Override
    public Class getValueClass() {
        return FixTransactionAction.class;
    }

    @Override
    protected void writeEntityBase(ObjectWriter writer, UndoableAction action) throws IOException {
        write(writer, (FixTransactionAction) action);
    }
}
