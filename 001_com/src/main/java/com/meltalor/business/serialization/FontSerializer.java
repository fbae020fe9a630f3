/*
 * Converts a ReportFont to and from a fixed field sequence: family name, height as a float, style
 * code, then the red, green and blue parts of its colour. writeFont and read must keep this exact
 * order, because nothing in the stream labels the fields.
 */
package com.meltalor.business.serialization;

import java.io.IOException;

import com.meltalor.report.Color2;
import com.meltalor.report.ReportFont;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

public class FontSerializer implements Codec {

    /**
     * The colour comes from getColor() and is split into three ints, so a font with a null colour
     * cannot be written.
     */
    public void writeFont(ObjectWriter s, ReportFont font) throws IOException {
        s.writeString(font.familyName);
        s.writeFloat(font.heightInReportUnits);
        s.writeInt(font.style);
        Color2 c = font.getColor();
        s.writeInt(c.red);
        s.writeInt(c.green);
        s.writeInt(c.blue);
    }

    @Override
    public int getTypeId() {
        return 0xcf;
    }

    @Override
    public Class getValueClass() {
        return ReportFont.class;
    }

    @Override
    public ReportFont read(ObjectReader is, int version)
            throws IOException {
        String name = is.readString();
        float heightInReportUnits = is.readFloat();
        int styleCode = is.readInt();
        int r = is.readInt();
        int g = is.readInt();
        int b = is.readInt();
        // The colour is rebuilt first because the ReportFont constructor takes it as a single
        // value.
        Color2 colour = new Color2(r, g, b);
        ReportFont font = new ReportFont(name,
                heightInReportUnits, styleCode, colour);
        return font;
    }

    @Override
    public int[] getTypeIds() {
        return new int[] { 0xcf };
    }

    @Override
    public void write(ObjectWriter s, Object item) throws IOException {
        writeFont(s, (ReportFont) item);
    }

}
