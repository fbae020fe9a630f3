package com.meltalor.allocation;

import com.meltalor.business.documents.FontId;
import com.meltalor.report.ColumnAlignment;
import com.meltalor.report.ReportFont;
import com.meltalor.report.VerticalAlignment;
import com.meltalor.util.ObjectUtil;

import java.util.Map;

/**
 * Key built from a style's name, fonts, alignments and settings. Equals compares every field.
 */
class ReportStyleKey
{
    String name;
    FontId fontId;
    ReportFont font, otherFont;
    ColumnAlignment alignment;
    VerticalAlignment verticalAlignment;
    Map settings;

    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof ReportStyleKey))
            return false;

        ReportStyleKey other = (ReportStyleKey) o;

        // name and settings must be non-null, or this throws.
        return name.equals(other.name)
            && fontId == other.fontId
            && ObjectUtil.equal(font, other.font)
            && ObjectUtil.equal(otherFont, other.otherFont)
            && alignment == other.alignment
            && verticalAlignment == other.verticalAlignment
            && settings.equals(other.settings);
    }

    @Override
    public int hashCode()
    {
        // Hashes a subset of the fields that equals compares, so equal keys always share a hash.
        // alignment and verticalAlignment must be non-null.
        return name.hashCode() + alignment.hashCode() * 17
            + verticalAlignment.hashCode() * 517;
    }
}
