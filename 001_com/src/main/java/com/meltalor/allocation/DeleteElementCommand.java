/*
 * Undoable removal of an element from one fixed report. applyNew clears the editor's selection
 * before it removes the element, and applyOld adds the element back. Both set pendingSelection to
 * the element's bounds, which refreshActions later sends out once and then clears.
 */
package com.meltalor.allocation;

import com.meltalor.report.Report;
import com.meltalor.report.ReportElement;
import com.meltalor.report.ReportCell;

class DeleteElementCommand
    extends ReportStateChange
{
    /**
     * Report captured when the delete was requested; undo always restores into this page.
     */
    final Report page;
    final ReportElement element;
    final PageEditor editor;

    DeleteElementCommand(PageEditor editor,
                         ReportElement selectedElement,
                         ReportCell selectedSection,
                         boolean recording,
                         Report report,
                         ReportElement element)
    {
        super(editor, selectedElement, selectedSection, recording);
        this.editor = editor;
        this.page = report;
        this.element = element;
    }

    @Override
    void applyOld()
    {
        page.addElement(element);
        editor.pendingSelection = element.getBounds();
    }

    @Override
    void applyNew()
    {
        editor.setSelection(null, null);
        page.removeElement(element);
        editor.pendingSelection = element.getBounds();
    }
}
