/*
 * Stores a list of strings as an int length followed by each string in UTF form. Reading builds a
 * new ArrayList in the same order.
 */
package com.meltalor.business.serialization;

import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Serializes/deserializes a list of strings.
 */
public class StringListSerializer implements Codec {

    @Override
    public List read(ObjectReader reader, int version) throws IOException {
        int len = reader.readInt();
        // The list is presized to len. A negative length makes the ArrayList constructor throw
        // IllegalArgumentException, and zero gives an empty list.
        List result = new ArrayList(len);
        for (int i = 0; i < len; i++) {
            String value = reader.readUTF();
            result.add(value);
        }
        return result;
    }

    @Override
    public int[] getTypeIds() {
        return new int[] { 255 };
    }

    public void write(ObjectWriter writer, List object) throws IOException {
        writer.writeInt(object.size());
        for (Iterator i = object.iterator(); i.hasNext();) {
            // Every element must be a String, or the cast throws ClassCastException.
            String value = (String)i.next();
            writer.writeUTF(value);
        }
    }

    @Override
    public int getTypeId() {
        return 255;
    }

    @Override
    public Class getValueClass() {
        return List.class;
    }

    @Override
    public void write(ObjectWriter writer, Object object) throws IOException {
        write(writer, (List)object);
    }
}
