/*
 * Serializes a TaxTreatment as a flag, a double, a nested date object and a category index, under
 * the single type id 286, so read ignores the version it is given.
 */
package com.meltalor.business.serialization;

import com.meltalor.business.TaxTreatment;
import com.meltalor.network.hmrc.HmrcCategory;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;
import app.date.SimpleDate;

import java.io.IOException;

public class HmrcSettingsSerializer implements Codec {

    @Override
    public TaxTreatment read(ObjectReader reader, int version) throws IOException {
        boolean outOfScope = reader.readBoolean();
        double disallowablePortion = reader.readDouble();
        SimpleDate cashDate = (SimpleDate) reader.readObject(new IntTripleSerializer());
        // The category is stored as its position in ModelSerializers.hmrcBoxTypes, so reordering
        // that list changes which category older data decodes to.
        HmrcCategory category = (HmrcCategory) ModelSerializers.fromIndex(
                reader.readInt(), ModelSerializers.hmrcBoxTypes);
        return new TaxTreatment(outOfScope, disallowablePortion, cashDate, category);
    }

    /**
     * Writes the four fields in the same order read consumes them: flag, portion, date, then
     * category index.
     */
    public void write(ObjectWriter writer, TaxTreatment rules) throws IOException {
        writer.writeBoolean(rules.outOfScope);
        writer.writeDouble(rules.disallowablePortion);
        writer.writeObject(new IntTripleSerializer(), rules.cashDate);
        writer.writeInt(ModelSerializers.toIndex(rules.getCategory(), ModelSerializers.hmrcBoxTypes));
    }

    @Override
    public int getTypeId() {
        return 286;
    }

    @Override
    public int[] getTypeIds() {
        return new int[] { 286 };
    }

    @Override
    public Class getValueClass() {
        return TaxTreatment.class;
    }

    @Override
    public void write(ObjectWriter writer, Object value) throws IOException {
        write(writer, (TaxTreatment)value);
    }

}
