/*
 * Value key that groups a cell's text, fonts, alignments and labels, so that equal styles compare
 * equal; equals and hashCode let it serve as a hash key.
 */
package com.meltalor.allocation;

import com.meltalor.business.documents.FontId;
import com.meltalor.report.HorizontalAlign;
import com.meltalor.report.ReportFont;
import com.meltalor.report.VerticalAlignment;
import com.meltalor.util.ObjectUtil;

import java.util.Map;

class ReportStyleKey
{
    String text;
    FontId fontId;
    ReportFont documentFont, cellFont;
    HorizontalAlign alignment;
    VerticalAlignment verticalAlignment;
    Map labels;

    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof ReportStyleKey))
            return false;

        ReportStyleKey other = (ReportStyleKey) o;

        // text and labels must be non-null, or this throws.
        return text.equals(other.text)
            && fontId == other.fontId
            && ObjectUtil.equal(documentFont, other.documentFont)
            && ObjectUtil.equal(cellFont, other.cellFont)
            && alignment == other.alignment
            && verticalAlignment == other.verticalAlignment
            && labels.equals(other.labels);
    }

    @Override
    public int hashCode()
    {
        // Hashes only the text and the two alignments, all of which must be non-null; keys that
        // are equal under equals share these fields and so share a hash.
        return text.hashCode() + alignment.hashCode() * 17
            + verticalAlignment.hashCode() * 517;
    }
}
