/*
 * Encodes a ReloadAction under type id 7 as no data at all: writing emits nothing and reading
 * returns a new ReloadAction without consuming input.
 */
package com.meltalor.business.serialization;

import com.meltalor.business.history.ReloadAction;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

/**
 * Writes or reads a reload message.
 */
public class EmptyStatementSerializer implements Codec {
    @Override
    public ReloadAction read(ObjectReader reader, int version) {
        return new ReloadAction();
    }

    @Override
    public int getTypeId() {
        return 7;
    }

    @Override
    public int[] getTypeIds() {
        // Built from getTypeId so that the id accepted on read and the id written stay the same.
        return new int[] { getTypeId() };
    }

    public void write(ObjectWriter writer, ReloadAction object) {
    }

    @Override
    public Class getValueClass() {
        return ReloadAction.class;
    }

    @Override
    public void write(ObjectWriter writer, Object object) {
        write(writer, (ReloadAction)object);
    }
}
