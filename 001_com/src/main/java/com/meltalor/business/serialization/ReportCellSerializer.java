/*
 * Encodes a ReportCell as a series of 1-based list codes and strings, followed by its ReportFont
 * as a nested FontSerializer object. The order is font id, text, horizontal alignment, vertical
 * alignment, visibility, default label, then font. read consumes them in that order before calling
 * the ReportCell constructor. The static lists fix which code means which value, and
 * ReportRowSerializer also uses pageScopes for a table's repeat rule.
 */
package com.meltalor.business.serialization;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import com.meltalor.business.documents.FontId;
import com.meltalor.business.documents.ReportLabel;
import com.meltalor.report.HorizontalAlign;
import com.meltalor.report.LineRule;
import com.meltalor.report.ReportFont;
import com.meltalor.report.ReportCell;
import com.meltalor.report.VerticalAlignment;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

public class ReportCellSerializer implements Codec {

    /**
     * Package-visible code tables. A code is list position plus one, so TITLE_FONT_ID is 1 and
     * NAME_FONT_ID is 7, and reordering the list changes how stored cells decode.
     */
    static final List fontIds = Arrays.asList(new FontId[] {
            FontId.TITLE_FONT_ID, FontId.HEADER_FONT_ID,
            FontId.NORMAL_FONT_ID, FontId.ADDRESS_FONT_ID,
            FontId.BALANCE_FONT_ID, FontId.COMMENT_FONT_ID,
            FontId.NAME_FONT_ID });

    /**
     * LEFT is 1, CENTER 2 and RIGHT 3; a null alignment is written as 0.
     */
    private static final List alignments = Arrays
            .asList(new HorizontalAlign[] { HorizontalAlign.LEFT,
                    HorizontalAlign.CENTER, HorizontalAlign.RIGHT });

    private static final List verticalAlignments = Arrays
            .asList(new VerticalAlignment[] { VerticalAlignment.TOP,
                    VerticalAlignment.CENTER, VerticalAlignment.BOTTOM });

    static final List pageScopes = Arrays.asList(new LineRule[] {
            LineRule.ALL, LineRule.ALL_BUT_LAST, LineRule.LAST_ONLY });

    public void writeCell(ObjectWriter s, ReportCell cell) throws IOException {
        // getMapKey and getDefaultKey need casts to their list types. A value that is not in its
        // list fails toIndex.
        s.writeInt(ModelSerializers.toIndex((FontId) cell.getMapKey(), fontIds));
        s.writeString(cell.getText());

        s.writeInt(ModelSerializers.toIndex(cell.getHorizontalAlign(), alignments));
        s.writeInt(ModelSerializers.toIndex(cell.getVerticalAlign(), verticalAlignments));
        s.writeInt(ModelSerializers.toIndex(cell.getVisibility(), pageScopes));
        // The label list is rebuilt from ReportLabel.copyValues() on every call, so the order of
        // that array sets the label codes on both sides.
        s.writeInt(ModelSerializers.toIndex((ReportLabel) cell.getDefaultKey(),
                Arrays.asList(ReportLabel.copyValues())));
        s.writeObject(new FontSerializer(), cell.getFont());
    }

    @Override
    public int getTypeId() {
        return 0xce;
    }

    @Override
    public Class getValueClass() {
        return ReportCell.class;
    }

    @Override
    public ReportCell read(ObjectReader is, int version) throws IOException {

        FontId fontId = (FontId) ModelSerializers.fromIndex(is.readInt(), fontIds);
        String contentString = is.readString();
        HorizontalAlign x = (HorizontalAlign) ModelSerializers.fromIndex(is.readInt(),
                alignments);
        VerticalAlignment y = (VerticalAlignment) ModelSerializers.fromIndex(is.readInt(),
                verticalAlignments);
        LineRule pageScope = (LineRule) ModelSerializers.fromIndex(is.readInt(),
                pageScopes);
        ReportLabel reportLabel = (ReportLabel) ModelSerializers.fromIndex(
                is.readInt(), Arrays.asList(ReportLabel
                        .copyValues()));
        // The font is read as a nested object, matching the writeObject call in writeCell.
        ReportFont font = (ReportFont) is
                .readObject(new FontSerializer());
        ReportCell cell = new ReportCell(contentString, fontId, x, y,
                pageScope, reportLabel, font);
        return cell;
    }

    @Override
    public int[] getTypeIds() {
        return new int[] { 0xce };
    }

    @Override
    public void write(ObjectWriter s, Object item) throws IOException {
        writeCell(s, (ReportCell) item);
    }

}
