/*
 * Undoable switch of the editor's selected document type. applyNew and applyOld assign the new or
 * the old type to the editor's selection list. PageEditor.onSelectionChanged records this command
 * with no element or cell, and records nothing when the selected type equals the current style.
 */
package com.meltalor.allocation;

import com.meltalor.business.documents.DocumentType;
import com.meltalor.report.ReportElement;
import com.meltalor.report.ReportCell;

class StyleChangeCommand extends ReportStateChange
{
    final DocumentType newType;
    final DocumentType oldType;
    final PageEditor editor;

    StyleChangeCommand(PageEditor editor,
                       ReportElement element,
                       ReportCell cell,
                       boolean recording,
                       DocumentType newType,
                       DocumentType oldType)
    {
        super(editor, element, cell, recording);
        this.editor = editor;
        this.newType = newType;
        this.oldType = oldType;
    }

    @Override
    public void applyNew()
    {
        editor.selection.assignItem(newType);
    }

    @Override
    public void applyOld()
    {
        editor.selection.assignItem(oldType);
    }
}
