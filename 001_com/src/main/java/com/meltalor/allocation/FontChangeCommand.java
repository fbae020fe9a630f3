/*
 * Undoable change to a cell's text style, built by PageEditor.setTextStyle from two ReportStyleKey
 * snapshots. applyNew and applyOld each pass one snapshot to apply. apply sets the document font
 * when the snapshot has one, then the document labels, then the cell's text, both alignments and
 * its font id and font.
 */
package com.meltalor.allocation;

import com.meltalor.report.ReportElement;
import com.meltalor.report.ReportFont;
import com.meltalor.report.ReportCell;

class FontChangeCommand extends ReportStateChange
{
    final ReportStyleKey oldStyle;
    final ReportStyleKey newStyle;
    final ReportCell cell;
    final PageEditor editor;

    FontChangeCommand(PageEditor editor,
                       ReportElement text,
                       ReportCell cell,
                       boolean recording,
                       ReportStyleKey oldFont,
                       ReportStyleKey newFont,
                       ReportCell section)
    {
        super(editor, text, cell, recording);
        this.editor = editor;
        this.oldStyle = oldFont;
        this.newStyle = newFont;
        this.cell = section;
    }

    @Override
    public void applyNew()
    {
        apply(newStyle);
    }

    @Override
    public void applyOld()
    {
        apply(oldStyle);
    }

    private void apply(ReportStyleKey font)
    {
        applyFont(font.documentFont);
        editor.document.setLabels(font.labels);
        cell.setText(font.text);
        cell.setAlignment(font.alignment);
        cell.setVerticalAlignment(font.verticalAlignment);
        cell.setFont(font.fontId, font.cellFont);  
    }

    private void applyFont(ReportFont font)
    {
        // A null document font leaves the document's font table as it is; setTextStyle sets it to
        // null when no font id is given, and the font then travels in cellFont.
        if (font != null)
            editor.document.setFont(newStyle.fontId, font);
    }
}
