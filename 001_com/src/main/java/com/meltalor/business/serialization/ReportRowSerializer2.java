/*
 * Stores a PageNumber as its bounds rectangle followed by an int index. It also accepts the older
 * 208 layout, which holds the rectangle only.
 */
package com.meltalor.business.serialization;

import com.meltalor.report.Rect;
import com.meltalor.report.PageNumber;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;

/**
 * Serializes a report row.
 *
 * Versions 208 and 219.
 */
public class ReportRowSerializer2 implements Codec {
    @Override
    public PageNumber read(ObjectReader reader, int version) throws IOException {
        Rect bounds = (Rect)reader.readObject(new RectangleSerializer());
        int count = readCount(reader, version);
        return new PageNumber(bounds, count);
    }

    /**
     * Version 208 data has no count, so 0 is returned without reading; every other version reads
     * the int. Example: 208 input holding just a rectangle yields PageNumber(bounds, 0).
     */
    private int readCount(ObjectReader reader, int version) throws IOException {
        if (version == 208) {
            return 0;
        }
        return reader.readInt();
    }

    @Override
    public int[] getTypeIds() {
        return new int[] { 208, 219 };
    }

    public void write(ObjectWriter writer, PageNumber object) throws IOException {
        writer.writeObject(new RectangleSerializer(), object.getBounds());
        // The index is written in every case, so the output is in the 219 layout that getTypeId
        // reports.
        writer.writeInt(object.getIndex());
    }

    @Override
    public int getTypeId() {
        return 219;
    }

    @Override
    public Class getValueClass() {
        return PageNumber.class;
    }

    @Override
    public void write(ObjectWriter writer, Object object) throws IOException {
        write(writer, (PageNumber)object);
    }
}
