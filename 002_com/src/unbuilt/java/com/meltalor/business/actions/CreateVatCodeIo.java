/*
 * Serialises CreateVatCode in a single format, 105. The fields are a description string, a rate
 * through DecimalSerializer, then the short code string. read and write must keep this exact
 * order, since the stream carries no field names.
 */
package com.meltalor.business.actions;

import com.meltalor.business.change.serializers.DecimalSerializer;
import com.meltalor.util.io.VersionedObjectInput;
import com.meltalor.util.io.VersionedObjectOutput;

import java.io.IOException;
import java.util.Date;

public class CreateVatCodeIo extends Serializer {
    @Override
    public int[] getVersions() {
        int[] value = { 105 };
        return value;
    }

    @Override
    public int getVersion() {
        return 105;
    }

    @Override
    public Class getType() {
        return CreateVatCode.class;
    }

    @Override
    protected CreateVatCode read(VersionedObjectInput in, int version,
            Date date, String name) throws IOException {
        String description = in.readString();
        java.math.BigDecimal rate = (java.math.BigDecimal) in
                .readVersioned(new DecimalSerializer());
        String code = in.readString();
        // Date and action name arrive as parameters rather than being read from this payload.
        return new CreateVatCode(date, name, description, rate, code);
    }

    protected void write(VersionedObjectOutput out, CreateVatCode action)
            throws IOException {
        out.writeString(action.description);
        out.writeVersioned(new DecimalSerializer(), action.rate);
        out.writeString(action.shortCode);
    }

    @Override
    protected void write(VersionedObjectOutput out, Action2 action)
            throws IOException {
        // Generic write entry point; it casts to CreateVatCode, so any other action throws
        // ClassCastException.
        write(out, (CreateVatCode) action);
    }
}
