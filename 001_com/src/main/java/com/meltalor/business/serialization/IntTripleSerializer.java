package com.meltalor.business.serialization;

import lib.time.date.CalendarDate;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;

/**
 * Stores three ints in getFirst, getSecond, getThird order. No range checks happen here; the
 * values go straight to the CalendarDate constructor.
 */
public class IntTripleSerializer implements Codec {
    
    @Override
    public CalendarDate read(ObjectReader in, int modelType) throws IOException {
        int first = in.readInt();
        int second = in.readInt();
        int third = in.readInt();
        return new CalendarDate(first, second, third);
    }

    @Override
    public int typeId() {
        return 27;
    }

    @Override
    public int[] typeIds() {
        return new int[] { typeId() };
    }

    public void write(ObjectWriter out, CalendarDate date) throws IOException {
        out.writeInt(date.getFirst());
        out.writeInt(date.getSecond());
        out.writeInt(date.getThird());
    }

    @Override
    public Class valueClass() {
        return CalendarDate.class;
    }

    @Override
    public void write(ObjectWriter out, Object obj) throws IOException {
        write(out, (CalendarDate) obj);
    }

}
