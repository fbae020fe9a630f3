/*
 * Stores a Schedule as a frequency index, the day within the period, the next due date and a skip
 * count. Versions 191 and 237 share one layout that has no skip count, and writing produces the
 * 249 layout.
 */
package com.meltalor.business.serialization;

import app.date.SimpleDate;
import com.meltalor.business.PaymentFrequency;
import com.meltalor.business.Schedule;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Serializes a schedule.
 */
public class ScheduleSerializer implements Codec {
    /**
     * Frequencies are stored as an int converted through this list by ModelSerializers, so the
     * list's contents and order are part of the stored format.
     */
    private static final List FREQUENCIES = Arrays.asList(new PaymentFrequency[] {
            PaymentFrequency.MONTHLY, PaymentFrequency.WEEKLY, PaymentFrequency.DAILY, PaymentFrequency.YEARLY
    });

    @Override
    public int[] getTypeIds() {
        return new int[] { 191, 237, 249 };
    }

    @Override
    public int getTypeId() {
        return 249;
    }

    @Override
    public Schedule read(ObjectReader reader, int version) throws IOException {
        PaymentFrequency frequency = (PaymentFrequency)ModelSerializers.fromIndex(reader.readInt(), FREQUENCIES);
        int day = reader.readInt();
        SimpleDate nextDue = (SimpleDate) reader.readObject(new IntTripleSerializer());
        // Data before version 249 has no skip field and reads as a skip of 1.
        int skip = version < 249 ? 1 : reader.readInt();
        return new Schedule(frequency, day, nextDue, skip);
    }

    @Override
    public Class getValueClass() {
        return Schedule.class;
    }

    public void write(ObjectWriter writer, Schedule object) throws IOException {
        writer.writeInt(ModelSerializers.toIndex(object.frequency, FREQUENCIES));
        writer.writeInt(object.dayOfPeriod);
        writer.writeObject(new IntTripleSerializer(), object.nextDue);
        // This is written unconditionally, which is why getTypeId reports 249.
        writer.writeInt(object.skips);
    }

    @Override
    public void write(ObjectWriter writer, Object object) throws IOException {
        write(writer, (Schedule)object);
    }
}
