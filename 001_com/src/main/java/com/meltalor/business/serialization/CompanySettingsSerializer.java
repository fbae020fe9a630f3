/*
 * Serializes a HeaderRow as one string per BalanceProvider value, in the order copyValues returns
 * them, followed by a text style map of extras. Reading starts from a fresh HeaderRow's values and
 * overwrites only as many leading keys as the stream's version holds, so later keys keep their
 * defaults. Writing always emits the full layout of version 195.
 */
package com.meltalor.business.serialization;

import com.meltalor.business.BalanceProvider;
import com.meltalor.business.HeaderRow;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class CompanySettingsSerializer implements Codec {

    @Override
    public int[] getTypeIds() {
        return new int[] { 112, 158, 163, 166, 176, 179, 184, 195 };
    }

    @Override
    public HeaderRow read(ObjectReader reader, int version) throws IOException {
        HeaderRow headerRow = new HeaderRow();
        Map i18n = new HashMap(headerRow.getValues());
        // For example version 158 reads 26 strings into the first 26 keys, and any key past that
        // keeps the value the new HeaderRow started with.
        int fieldCount = getFieldCount(version);
        for (int index = 0; index < fieldCount; index++) {
            i18n.put(BalanceProvider.copyValues()[index], reader.readString());
        }
        headerRow.setValues(i18n);
        headerRow.setExtras(readExtras(reader, version));
        return headerRow;
    }

    private Map readExtras(ObjectReader reader, int version) throws IOException {
        // Versions 163 and below store no extras and take a fresh HeaderRow's. Version 166 reads
        // the same 29 strings as 163 but also reads extras.
        if (version <= 163) {
            return new HeaderRow().getExtras();
        }
        return ModelSerializers.readTextStyleMap(reader);
    }

    private int getFieldCount(int version) throws IOException{
        switch (version) {
        case 112:
            return 23;
        case 158:
            return 26;
        case 163:
            return 29;
        case 166:
            return 29;
        case 176:
            return 55;
        case 179:
            return 57;
        case 184:
            return 80;
        case 195:
            // The current version stores every value, so adding BalanceProvider values changes
            // this count, and reordering them changes which key each older string lands on.
            return BalanceProvider.copyValues().length;
        default:
            throw new IOException("Unexpected version id: " + version);
        }
    }

    @Override
    public int getTypeId() {
        return 195;
    }

    @Override
    public Class getValueClass() {
        return HeaderRow.class;
    }

    public void write(ObjectWriter writer, HeaderRow headerRow) throws IOException {
        for (BalanceProvider each: BalanceProvider.copyValues()) {
            writer.writeString((String) headerRow.getValues().get(each));
        }
        ModelSerializers.writeTextStyleMap(writer, headerRow.getExtras());
    }

    @Override
    public void write(ObjectWriter writer, Object value) throws IOException {
        write(writer, (HeaderRow)value);
    }

}
