/*
 * Reads and writes a ColumnLayout as its bounds rectangle, a cell count, each cell, and then a
 * body that subclasses define. The final read and write fix this shared prefix. read hands the
 * decoded rectangle and cells to readBody, which must consume exactly what writeBody produced and
 * build the concrete layout.
 */
package com.meltalor.business.serialization;

import com.meltalor.report.ColumnLayout;
import com.meltalor.report.Rect;
import com.meltalor.report.ReportCell;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

/**
 * Base class for writing out classes that contain
 * an arrangement of text cells.
 */
public abstract class AbstractEntrySerializer implements Codec {

    @Override
    public final ColumnLayout read(ObjectReader reader, int version) throws IOException {
        Rect rect = (Rect)reader.readObject(new RectangleSerializer());
        // Cells go into a TreeSet, so they must be mutually comparable, and two cells that compare
        // equal collapse into one.
        Set cells = new TreeSet();
        int count = reader.readInt();
        for (int i = 0; i < count; i++) {
            Object cell = reader.readObject(new ReportCellSerializer());
            cells.add(cell);
        }
        return readBody(reader, version, rect, cells);
    }

    protected abstract ColumnLayout readBody(ObjectReader reader, int version, Rect rectangle, Set cells) throws IOException;

    public final void write(ObjectWriter writer, ColumnLayout object) throws IOException {
        writer.writeObject(new RectangleSerializer(), object.getBounds());
        // Copying into a TreeSet before counting keeps the written count equal to the number of
        // cells written, and puts them in sorted order.
        Set cells = new TreeSet(object.getCells());
        writer.writeInt(cells.size());
        for (Iterator i = cells.iterator(); i.hasNext();) {
            ReportCell cell = (ReportCell)i.next();
            writer.writeObject(new ReportCellSerializer(), cell);
        }
        writeBody(writer, object);
    }

    /**
     * Writes nothing by default, which matches a readBody that reads nothing after the cells.
     */
    protected void writeBody(ObjectWriter writer, ColumnLayout object) throws IOException {
    }

    @Override
    public void write(ObjectWriter writer, Object object) throws IOException {
        write(writer, (ColumnLayout)object);
    }
}
