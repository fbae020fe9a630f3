package com.meltalor.business.serialization;

import com.meltalor.report.PageRectangle;
import com.meltalor.report.TextCell;
import com.meltalor.report.TextFrame;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;

/**
 * Serializes a text frame holding a single cell.
 *
 * Version 209.
 */
public class PairSerializer implements Codec {
    /**
     * Layout: rectangle, then one cell.
     */
    @Override
    public TextFrame read(ObjectReader reader, int version) throws IOException {
        PageRectangle bounds = (PageRectangle)reader.readObject(new RectangleSerializer());
        TextCell cell = (TextCell)reader.readObject(new ReportCellSerializer());
        return new TextFrame(bounds, cell);
    }

    @Override
    public int[] getTypeIds() {
        return new int[] { 209 };
    }

    public void write(ObjectWriter writer, TextFrame object) throws IOException {
        writer.writeObject(new RectangleSerializer(), object.getRectangle());
        // Only the first cell is stored, so the frame must hold at least one cell and any further
        // cells are not written. Reading gives a one-cell frame.
        writer.writeObject(new ReportCellSerializer(), object.getCells().get(0));
    }

    @Override
    public int getTypeId() {
        return 209;
    }

    @Override
    public Class getValueClass() {
        return TextFrame.class;
    }

    @Override
    public void write(ObjectWriter writer, Object object) throws IOException {
        write(writer, (TextFrame)object);
    }
}
