/*
 * Serializes a JobKey as its int id followed by its name string, under type id 228; read and write
 * keep that order.
 */
package com.meltalor.business.serialization;

import com.meltalor.business.JobKey;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;

public class DescribedIdSerializer implements Codec {

    @Override
    public JobKey read(ObjectReader reader, int version) throws IOException {
        // Read into locals in stream order, id then name, matching write.
        int id = reader.readInt();
        String name = reader.readString();
        return new JobKey(id, name);
    }

    @Override
    public int[] getTypeIds() {
        return new int[] { 228 };
    }

    public void write(ObjectWriter writer, JobKey key) throws IOException {
        writer.writeInt(key.id);
        writer.writeString(key.name);
    }

    @Override
    public int getTypeId() {
        return 228;
    }

    @Override
    public Class getValueClass() {
        return JobKey.class;
    }

    @Override
    public void write(ObjectWriter writer, Object value) throws IOException {
        // Untyped entry point; anything other than a JobKey fails the cast with
        // ClassCastException.
        write(writer, (JobKey)value);
    }

}
