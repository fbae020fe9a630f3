/*
 * Writes a Ledger under type id 20 as its next id followed by its period date. These are the two
 * values that ScheduleReader reads back, in that order.
 */
package com.meltalor.business.serialization;

import com.meltalor.business.Ledger;
import com.meltalor.util.io.ObjectWriter;
import com.meltalor.util.io.Serializer;

import java.io.IOException;

/**
   Writes a ledger.
*/
public class ScheduleWriter implements Serializer {
    @Override
    public int getTypeId() {
        return 20;
    }

    public void write(ObjectWriter writer, Ledger object) throws IOException {
        writer.writeInt(object.getNextId());
        writer.writeObject(new IntTripleSerializer(), object.getPeriod());
    }

    @Override
    public Class getValueClass() {
        // No value class is offered, so asking for one throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public void write(ObjectWriter writer, Object object) throws IOException {
        write(writer, (Ledger)object);
    }
}
