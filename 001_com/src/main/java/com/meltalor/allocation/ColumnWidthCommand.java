/*
 * Undoable replacement of one band in the document's band list, found by its index.
 * PageEditor.setColumnWidth reads the old band from that index and records this command only when
 * the old and new bands differ. applyNew and applyOld each put one of the two bands back at that
 * same index.
 */
package com.meltalor.allocation;

import com.meltalor.business.Band;
import com.meltalor.report.PageNumber;
import com.meltalor.report.ReportElement;
import com.meltalor.report.ReportCell;

class ColumnWidthCommand extends ReportStateChange
{
    final int index;
    final Band oldBand;
    final Band newBand;
    final PageEditor editor;

    ColumnWidthCommand(PageEditor editor,
                       PageNumber column,
                       ReportCell cell,
                       boolean recording,
                       int index,
                       Band oldBand, Band newBand)
    {
        super(editor, column, cell, recording);
        this.editor = editor;
        this.index = index;
        this.oldBand = oldBand;
        this.newBand = newBand;
    }

    @Override
    void applyNew()
    {
      editor.document.setBand(index, newBand);
    }

    @Override
    void applyOld()
    {
        editor.document.setBand(index, oldBand);
    }
}
