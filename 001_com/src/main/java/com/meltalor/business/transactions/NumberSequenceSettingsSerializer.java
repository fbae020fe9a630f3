/*
 * Encodes NumberSequenceSettings as a boolean presence flag, followed when set by one int for each
 * entry of NumberSequenceSettings.periods in that list's iteration order. read and writeSettings
 * walk the same list, so adding, removing or reordering periods changes how stored data is laid
 * out and read back.
 */
package com.meltalor.business.transactions;

import com.meltalor.business.ReportPeriod;
import com.meltalor.business.serialization.Codec;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class NumberSequenceSettingsSerializer implements Codec {

    @Override
    public int[] getTypeIds() {
        
        return new int[] {146};
    }

    @Override
    public NumberSequenceSettings read(ObjectReader reader, int formatVersion)
            throws IOException {
        
        // When the flag is false the map stays empty, and writeSettings turns an empty map back
        // into a false flag, so an absent value survives a round trip.
        Map map = new HashMap();
        // a presence flag, then one number per period
        boolean present = reader.readBoolean();
        if (present) {
            for (Iterator it = NumberSequenceSettings.periods.iterator(); it.hasNext();) {
                ReportPeriod period = (ReportPeriod)it.next();
                // Ints are assigned to periods purely by position in the stream, with no period
                // key stored alongside them.
                map.put(period, new Integer(reader.readInt()));
            }
        }
        
        return new NumberSequenceSettings(map);
    }

    @Override
    public int getTypeId() {
        
        return 146;
    }

    @Override
    public Class getValueClass() {
        
        return NumberSequenceSettings.class;
    }

    public void writeSettings(ObjectWriter writer, NumberSequenceSettings settings)
            throws IOException {
        
        // A non-empty map writes every period, so it must hold an Integer for each one; a missing
        // period makes get return null, and intValue then throws NullPointerException.
        boolean present = !(settings.values.isEmpty());
        writer.writeBoolean(present);
        if (present) {
            for (Iterator it = NumberSequenceSettings.periods.iterator(); it.hasNext();) {
                ReportPeriod period = (ReportPeriod)it.next();
                writer.writeInt(((Integer)settings.values.get(period)).intValue());
            }
        }
    }

    @Override
    public void write(ObjectWriter writer, Object settings)
            throws IOException {
        
        // Casts without checking, so passing any other type throws ClassCastException.
        writeSettings(writer, (NumberSequenceSettings)settings);
    }

}
