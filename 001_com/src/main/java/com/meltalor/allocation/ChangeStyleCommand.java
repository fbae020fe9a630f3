/*
 * Undoable change that sets a table's column types, the document's side option and its normal font
 * together as one step. The constructor keeps both the old and the new values. applyNew and
 * applyOld each write one set back, in the same order: first the column set, then the font, then
 * the document options.
 */
package com.meltalor.allocation;

import com.meltalor.business.documents.ColumnSet;
import com.meltalor.business.documents.FontId;
import com.meltalor.business.documents.Side;
import com.meltalor.report.ReportElement;
import com.meltalor.report.ReportFont;
import com.meltalor.report.ReportCell;

import java.util.Set;

class ChangeStyleCommand
    extends ReportStateChange
{
    /**
     * Column set whose types are switched; PageEditor.setTypeStyle also passes it to the
     * superclass as the affected element.
     */
    final ColumnSet columnSet;
    final Set oldTypes;
    final Side oldSide;
    final ReportFont oldFont;
    final Set newTypes;
    final Side newSide;
    final ReportFont newFont;
    final PageEditor editor;

    ChangeStyleCommand(
            PageEditor editor,
            ReportElement element,
            ReportCell section,
            boolean recording,
            ColumnSet cell,
            Set oldTypes,
            Side oldSide,
            ReportFont oldFont,
            Set newTypes,
            Side newSide,
            ReportFont newFont)
    {
        super(editor, element, section, recording);
        this.editor = editor;
        
        this.columnSet = cell;
        this.oldTypes = oldTypes;
        this.oldSide = oldSide;
        this.oldFont = oldFont;
        
        this.newTypes = newTypes;
        this.newSide = newSide;
        this.newFont = newFont;
    }

    @Override
    void applyNew()
    {
        columnSet.setTypes(newTypes, newSide);
        // The side is written twice, with the types on the column set and as the document's
        // options, so both hold the same side after an undo or a redo.
        editor.document.setFont(FontId.NORMAL_FONT_ID, newFont);
        editor.document.setOptions(newSide);
    }

    @Override
    void applyOld()
    {
        columnSet.setTypes(oldTypes, oldSide);
        editor.document.setFont(FontId.NORMAL_FONT_ID, oldFont);
        editor.document.setOptions(oldSide);
    }
}
