/*
 * Stores a Rect as four floats in the order x, y, width, height under type id 0xcd. read rebuilds
 * the Rect from them in the same order, and ReportRowSerializer uses it for table bounds.
 */
package com.meltalor.business.serialization;

import java.io.IOException;

import com.meltalor.report.Rect;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

public class RectangleSerializer implements Codec {

    public void writeRectangle(ObjectWriter s, Rect r) throws IOException {
        s.writeFloat(r.x);
        s.writeFloat(r.y);
        s.writeFloat(r.width);
        s.writeFloat(r.height);
    }

    @Override
    public int getTypeId() {
        return 0xcd;
    }

    @Override
    public Class getValueClass() {
        return Rect.class;
    }

    @Override
    public Rect read(ObjectReader is, int version)
            throws IOException {
        float x = is.readFloat();
        float y = is.readFloat();
        float width = is.readFloat();
        float height = is.readFloat();
        // Values read from the stream go straight to the Rect constructor with no range checks,
        // even when they are negative or not finite.
        Rect r = new Rect(x, y, width, height);
        return r;
    }

    @Override
    public int[] getTypeIds() {
        return new int[] { 0xcd };
    }

    @Override
    public void write(ObjectWriter s, Object item) throws IOException {
        writeRectangle(s, (Rect) item);
    }

}
