/*
 * Stores a SingleFieldLayout as its bounds rectangle followed by one cell, each written through
 * its own codec, and rebuilds it from those two parts.
 */
package com.meltalor.business.serialization;

import com.meltalor.report.Rect;
import com.meltalor.report.ReportCell;
import com.meltalor.report.SingleFieldLayout;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;

/**
 * Serializes a text frame holding a single cell.
 *
 * Version 209.
 */
public class PairSerializer implements Codec {
    @Override
    public SingleFieldLayout read(ObjectReader reader, int version) throws IOException {
        Rect bounds = (Rect)reader.readObject(new RectangleSerializer());
        ReportCell cell = (ReportCell)reader.readObject(new ReportCellSerializer());
        return new SingleFieldLayout(bounds, cell);
    }

    @Override
    public int[] getTypeIds() {
        return new int[] { 209 };
    }

    public void write(ObjectWriter writer, SingleFieldLayout object) throws IOException {
        writer.writeObject(new RectangleSerializer(), object.getBounds());
        // Only element 0 of the cell list is written, which matches the single cell that read
        // consumes. get(0) needs the list to be non-empty, and a layout with more cells comes back
        // holding only the first.
        writer.writeObject(new ReportCellSerializer(), object.getCells().get(0));
    }

    @Override
    public int getTypeId() {
        return 209;
    }

    @Override
    public Class getValueClass() {
        return SingleFieldLayout.class;
    }

    @Override
    public void write(ObjectWriter writer, Object object) throws IOException {
        write(writer, (SingleFieldLayout)object);
    }
}
