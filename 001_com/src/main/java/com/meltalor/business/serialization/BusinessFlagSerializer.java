package com.meltalor.business.serialization;

import com.meltalor.business.Band;
import com.meltalor.business.history.SetAccountAction;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;

/**
 * Reads or writes a set-account action.
 *
 * Version 216.
 */
public class BusinessFlagSerializer implements Codec {
    @Override
    public int[] getTypeIds() {
        return new int[] { 127, 216 };
    }

    @Override
    public SetAccountAction read(ObjectReader reader, int version) throws IOException {
        Band logo = (Band)reader.readObject(new LedgerSerializer());
        // The flag is true only for version 127 data. Writing uses 216 and stores only the
        // logo, so a re-saved action reads back with false.
        return new SetAccountAction(logo, version == 127);
    }

    @Override
    public int getTypeId() {
        return 216;
    }

    @Override
    public Class getValueClass() {
        return SetAccountAction.class;
    }

    public void write(ObjectWriter writer, SetAccountAction object) throws IOException {
        writer.writeObject(new LedgerSerializer(), object.logo);
    }

    @Override
    public void write(ObjectWriter writer, Object object) throws IOException {
        write(writer, (SetAccountAction)object);
    }
}
