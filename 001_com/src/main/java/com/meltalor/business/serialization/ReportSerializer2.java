/*
 * Stores a Report as the position of its main page, the element count, and then every element
 * tagged by its own codec. The same codec set, built by createCodecs with the constructor's Side,
 * is used in both directions. writeObject picks each element's codec from it, and
 * readFromAnyVersion chooses among the same set when reading. After reading, the element at the
 * stored position becomes the main page.
 */
package com.meltalor.business.serialization;

import com.meltalor.business.documents.Side;
import com.meltalor.report.ColumnLayout;
import com.meltalor.report.Report;
import com.meltalor.report.ReportElement;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.Validate;

/**
 * Serializes a report.
 *
 * Version 203.
 */
public class ReportSerializer2 implements Codec {

    private final Side store;

    public ReportSerializer2(Side store) {
        Validate.notNull(store);
        this.store = store;
    }

    @Override
    public Report read(ObjectReader reader, int version) throws IOException {
        int offset = reader.readInt();
        int count = reader.readInt();
        List list = new ArrayList();
        Set set = createCodecs(store);
        for (int i = 0; i < count; i++) {
            list.add(reader.readFromAnyVersion(set));
        }
        // The main page must be a ColumnLayout, or the cast fails. An offset outside the list
        // makes get throw.
        ColumnLayout layout = (ColumnLayout)list.get(offset);
        return new Report(list, layout);
    }

    public void write(ObjectWriter writer, Report object) throws IOException {
        List pages = object.getElements();
        // Example: elements [A, main, C] write 1 and then 3, followed by the three elements, and
        // reading returns main from index 1. A main page that is absent from the list gives -1,
        // and the write is refused.
        int offset = pages.indexOf(object.getMainPage());
        if (offset == -1) {
            throw new IllegalArgumentException();
        }
        writer.writeInt(offset);
        writer.writeInt(pages.size());
        Set set = createCodecs(store);
        for (Iterator i = pages.iterator(); i.hasNext();) {
            ReportElement item = (ReportElement) i.next();
            writer.writeObject(item, set);
        }
    }

    /**
     * Read and write both draw on this one set, so a new element type needs its codec added here.
     */
    private static Set createCodecs(Side store) {
        Set codecs = new HashSet();
        codecs.add(new ReportFilterSerializer(store));
        codecs.add(new ReportItemCodec());
        codecs.add(new ReportSerializer(store));
        codecs.add(new KeyedReportSerializer());
        codecs.add(new ReportRowSerializer2());
        codecs.add(new PairSerializer());
        codecs.add(new ReportRowSerializer());
        return codecs;
    }

    @Override
    public int[] getTypeIds() {
        return new int[] { 203 };
    }

    @Override
    public int getTypeId() {
        return 203;
    }

    @Override
    public Class getValueClass() {
        return Report.class;
    }

    @Override
    public void write(ObjectWriter writer, Object object) throws IOException {
        write(writer, (Report)object);
    }
}
