package com.meltalor.business.serialization;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import com.meltalor.business.documents.FontId;
import com.meltalor.business.documents.ReportLabel;
import com.meltalor.report.ColumnAlignment;
import com.meltalor.report.PageScope;
import com.meltalor.report.ReportFont;
import com.meltalor.report.TextCell;
import com.meltalor.report.VerticalAlignment;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

/**
 * TextCell codec, type 0xce. Enumerated fields are stored as 1-based positions in the lists below,
 * with 0 for null.
 */
public class ReportCellSerializer implements Codec {

    /**
     * TITLE_FONT_ID is stored as 1 and NAME_FONT_ID as 7. Only append to this list.
     */
    static final List fontIds = Arrays.asList(new FontId[] {
            FontId.TITLE_FONT_ID, FontId.HEADER_FONT_ID,
            FontId.NORMAL_FONT_ID, FontId.ADDRESS_FONT_ID,
            FontId.BALANCE_FONT_ID, FontId.COMMENT_FONT_ID,
            FontId.NAME_FONT_ID });

    private static final List alignments = Arrays
            .asList(new ColumnAlignment[] { ColumnAlignment.LEFT,
                    ColumnAlignment.CENTER, ColumnAlignment.RIGHT });

    private static final List verticalAlignments = Arrays
            .asList(new VerticalAlignment[] { VerticalAlignment.TOP,
                    VerticalAlignment.CENTER, VerticalAlignment.BOTTOM });

    /**
     * Package-visible because ReportRowSerializer encodes a grid's page scope with the same codes.
     */
    static final List pageScopes = Arrays.asList(new PageScope[] {
            PageScope.ALL, PageScope.ALL_BUT_LAST, PageScope.LAST_ONLY });

    /**
     * Write order is font id, content, horizontal alignment, vertical alignment, page scope,
     * label, font, and read must follow it. A value missing from its list fails validation.
     */
    public void writeCell(ObjectWriter s, TextCell cell) throws IOException {
        s.writeInt(ModelSerializers.toIndex((FontId) cell.getFontId(), fontIds));
        s.writeString(cell.getContent());

        s.writeInt(ModelSerializers.toIndex(cell.getAlignment(), alignments));
        s.writeInt(ModelSerializers.toIndex(cell.getVerticalAlignment(), verticalAlignments));
        s.writeInt(ModelSerializers.toIndex(cell.getPageScope(), pageScopes));
        // Label codes follow ReportLabel.all() order, so changing that order changes the meaning
        // of stored labels.
        s.writeInt(ModelSerializers.toIndex((ReportLabel) cell.getReportLabel(),
                Arrays.asList(ReportLabel.all())));
        s.writeObject(new FontSerializer(), cell.getFont());
    }

    @Override
    public int getTypeId() {
        return 0xce;
    }

    @Override
    public Class getValueClass() {
        return TextCell.class;
    }

    /**
     * version is ignored. Fields are read in writeCell order.
     */
    @Override
    public TextCell read(ObjectReader is, int version) throws IOException {

        FontId fontId = (FontId) ModelSerializers.fromIndex(is.readInt(), fontIds);
        String contentString = is.readString();
        ColumnAlignment x = (ColumnAlignment) ModelSerializers.fromIndex(is.readInt(),
                alignments);
        VerticalAlignment y = (VerticalAlignment) ModelSerializers.fromIndex(is.readInt(),
                verticalAlignments);
        PageScope pageScope = (PageScope) ModelSerializers.fromIndex(is.readInt(),
                pageScopes);
        ReportLabel reportLabel = (ReportLabel) ModelSerializers.fromIndex(
                is.readInt(), Arrays.asList(ReportLabel
                        .all()));
        ReportFont font = (ReportFont) is
                .readObject(new FontSerializer());
        TextCell cell = new TextCell(contentString, fontId, x, y,
                pageScope, reportLabel, font);
        return cell;
    }

    @Override
    public int[] getTypeIds() {
        return new int[] { 0xce };
    }

    @Override
    public void write(ObjectWriter s, Object item) throws IOException {
        writeCell(s, (TextCell) item);
    }

}
