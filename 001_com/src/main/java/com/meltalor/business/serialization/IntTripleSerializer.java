/*
 * Writes a SimpleDate as three ints, year, month and day, and reads them back in that order into
 * the SimpleDate constructor.
 */
package com.meltalor.business.serialization;

import app.date.SimpleDate;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;

/**
 * Stores three ints in getFirst, getSecond, getThird order. No range checks happen here; the
 * values go straight to the SimpleDate constructor.
 */
public class IntTripleSerializer implements Codec {
    
    @Override
    public SimpleDate read(ObjectReader in, int modelType) throws IOException {
        int first = in.readInt();
        int second = in.readInt();
        int third = in.readInt();
        // The ints reach the constructor in the order write emitted them: getYear, getMonth, then
        // getDay.
        return new SimpleDate(first, second, third);
    }

    @Override
    public int getTypeId() {
        // DocumentSerializer and VatSettingsSerializer use this codec for every SimpleDate they
        // store.
        return 27;
    }

    @Override
    public int[] getTypeIds() {
        return new int[] { getTypeId() };
    }

    public void write(ObjectWriter out, SimpleDate date) throws IOException {
        out.writeInt(date.getYear());
        out.writeInt(date.getMonth());
        out.writeInt(date.getDay());
    }

    @Override
    public Class getValueClass() {
        return SimpleDate.class;
    }

    @Override
    public void write(ObjectWriter out, Object obj) throws IOException {
        write(out, (SimpleDate) obj);
    }

}
