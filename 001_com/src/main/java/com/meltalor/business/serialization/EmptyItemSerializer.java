/*
 * Encodes a ClearAction as zero bytes under type id 6. Writing emits nothing, and reading builds a
 * fresh ClearAction without touching the stream or looking at version.
 */
package com.meltalor.business.serialization;

import com.meltalor.business.history.ClearAction;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

public class EmptyItemSerializer implements Codec {

    @Override
    public ClearAction read(ObjectReader is, int version) {
        ClearAction result = new ClearAction();
        return result;
    }

    @Override
    public int getTypeId() {
        return 6;
    }

    @Override
    public int[] getTypeIds() {
        return new int[] { getTypeId() };
    }

    /**
     * Writes nothing, so read must consume nothing; any field added here needs a matching read in
     * read.
     */
    public void writeEmpty(ObjectWriter writer, ClearAction item) {

    }

    @Override
    public Class getValueClass() {
        return ClearAction.class;
    }

    @Override
    public void write(ObjectWriter writer, Object item) {
        writeEmpty(writer, (ClearAction) item);
    }
}
