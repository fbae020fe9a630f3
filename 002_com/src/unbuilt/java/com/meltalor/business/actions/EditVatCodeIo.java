/*
 * Serialises EditVatCode in format 106 as six fields: oldCode string, rate decimal, code string,
 * oldName string, oldRate decimal, then name string. read consumes them in the same order. The
 * last string becomes the action's name field, while the name parameter is the action name passed
 * in from outside.
 */
package com.meltalor.business.actions;

import com.meltalor.business.change.serializers.DecimalSerializer;
import com.meltalor.util.io.VersionedObjectInput;
import com.meltalor.util.io.VersionedObjectOutput;

import java.io.IOException;
import java.util.Date;

public class EditVatCodeIo extends Serializer {
    @Override
    public int[] getVersions() {
        int[] value = { 106 };
        return value;
    }

    @Override
    public int getVersion() {
        return 106;
    }

    @Override
    public Class getType() {
        return EditVatCode.class;
    }

    @Override
    protected EditVatCode read(VersionedObjectInput in, int version, Date date,
            String name) throws IOException {
        String oldCode = in.readString();
        java.math.BigDecimal rate = (java.math.BigDecimal) in
                .readVersioned(new DecimalSerializer());
        String code = in.readString();
        String oldName = in.readString();
        java.math.BigDecimal oldRate = (java.math.BigDecimal) in
                .readVersioned(new DecimalSerializer());
        // Read into name2 so it does not clash with the action-name parameter; it becomes the
        // short code the edit starts from.
        String name2 = in.readString();
        return new EditVatCode(date, name, oldCode, rate, code, oldName,
                oldRate, name2);
    }

    protected void write(VersionedObjectOutput out, EditVatCode action)
            throws IOException {
        out.writeString(action.oldCode);
        out.writeVersioned(new DecimalSerializer(), action.rate);
        out.writeString(action.code);
        out.writeString(action.oldName);
        out.writeVersioned(new DecimalSerializer(), action.oldRate);
        out.writeString(action.name);
    }

    @Override
    protected void write(VersionedObjectOutput out, Action2 action)
            throws IOException {
        // Casts the generic action to EditVatCode, so any other type throws ClassCastException.
        write(out, (EditVatCode) action);
    }
}
