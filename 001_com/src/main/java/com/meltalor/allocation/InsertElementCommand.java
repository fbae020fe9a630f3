/*
 * Undoable insertion of a new element, reached through the insert action's editor. The report is
 * looked up again each time a step is applied, so the command acts on whichever report the editor
 * shows at that moment. Undo removes the element and clears the selection. Both directions set
 * pendingSelection to the element's bounds.
 */
package com.meltalor.allocation;

import com.meltalor.report.ReportElement;
import com.meltalor.report.ReportCell;

class InsertElementCommand extends ReportStateChange
{
    final ReportElement element;
    final InsertTextFieldAction action;

    InsertElementCommand(InsertTextFieldAction action,
                         ReportElement element,
                         ReportCell cell,
                         boolean recording,
                         ReportElement text)
    {
        super(action.editor, element, cell, recording);
        this.action = action;
        this.element = text;
    }

    @Override
    void applyNew()
    {
        action.editor.getCurrentReport().addElement(element);
        action.editor.pendingSelection = element.getBounds();
    }

    @Override
    void applyOld()
    {
        action.editor.getCurrentReport().removeElement(element);
        action.editor.setSelection(null, null);
        action.editor.pendingSelection = element.getBounds();
    }
}
