/*
 * Serializes the label part of a ColumnSet, with readBody receiving the rectangle and column set
 * already decoded by AbstractEntrySerializer. Labels are stored as a counted list of positions in
 * ReportLabel.copyValues(). The Side comes from the constructor and is never stored.
 */
package com.meltalor.business.serialization;

import com.meltalor.AppConstants;
import com.meltalor.business.documents.ColumnSet;
import com.meltalor.business.documents.ReportLabel;
import com.meltalor.business.documents.Side;
import com.meltalor.report.ColumnLayout;
import com.meltalor.report.Rect;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

public class ReportFilterSerializer extends AbstractEntrySerializer {

    private final Side side;

    public ReportFilterSerializer(Side side) {
        this.side = side;
    }

    @Override
    public int[] getTypeIds() {
        return new int[] { 204, 217, 260, 261 };
    }

    @Override
    public int getTypeId() {
        // Downgrading reports 217 because writeBody produces the same layout for 217 and 261: a
        // label count and indexes, with no extra int.
        if (AppConstants.IS_DOWNGRADING) {
            return 217;
        }
        return 261;
    }

    @Override
    public Class getValueClass() {
        return ColumnSet.class;
    }

    @Override
    protected ColumnSet readBody(ObjectReader reader, int version, Rect rectangle, Set columns) throws IOException {
        Set labels = readSet(reader, version);
        if (version == 260) {
            // version 260 stored an extra int that is skipped
            reader.readInt();
        }
        return new ColumnSet(rectangle, columns, labels, side);
    }

    private Set readSet(ObjectReader reader, int version) throws IOException {
        // Versions before 217 store no labels and consume nothing; such a ColumnSet gets every tag
        // from ColumnSet.getAllTags().
        if (version < 217) {
            return  ColumnSet.getAllTags();
        }
        int count = reader.readInt();
        Set labels = new HashSet();
        for (int index = 0; index < count; index++) {
            labels.add(ModelSerializers.fromIndex(reader.readInt(), Arrays.asList(ReportLabel.copyValues())));
        }
        return labels;
    }

    protected void write(ObjectWriter writer, ColumnSet columnSet) throws IOException {
        // Sorting through a TreeSet makes the written order follow the labels' natural ordering,
        // so the same set always writes identically.
        Set labels = new TreeSet(columnSet.getLabels());
        writer.writeInt(labels.size());
        for (ReportLabel each: (Set<ReportLabel>)labels) {
            writer.writeInt(ModelSerializers.toIndex(each, Arrays.asList(ReportLabel.copyValues())));
        }
    }

    @Override
    protected void writeBody(ObjectWriter writer, ColumnLayout layout) throws IOException {
        write(writer, (ColumnSet)layout);
    }

}
