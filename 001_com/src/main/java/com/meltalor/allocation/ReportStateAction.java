package com.meltalor.allocation;

import com.meltalor.report.Rect;
import com.meltalor.report.ReportElement;
import com.meltalor.report.ReportCell;

/** action for changing the state of a report element */
class ReportStateAction extends ReportStateChange
{
    /**
     * The element whose rectangle moves. This may differ from the element that gets selected.
     */
    final ReportElement otherElement;
    final Rect newRect, oldRect;
    final PageEditor editor;

    /**
     * @param editor - The page editor
     * @param element - The element to select
     * @param cell - the cell to select
     * @param recording - the recording flag to set
     * @param otherElement - the element whose position changes
     * @param newRect - the field's new position
     * @param oldRect - the field's old position
     */
   ReportStateAction(PageEditor editor, ReportElement element, ReportCell cell,
       boolean recording, ReportElement otherElement,
       Rect newRect, Rect oldRect)
    {
        super(editor, element, cell, recording);

        this.editor = editor;
        this.otherElement = otherElement;
        this.newRect = newRect;
        this.oldRect = oldRect;
    }

    /**
     * Selection and the recording flag are already set by ReportStateChange.execute before this
     * runs.
     */
    @Override
    void applyNew()
    {
        otherElement.setRectangle(newRect);
    }

    @Override
    void applyOld()
    {
        // Restores the rectangle given at construction, not the one in place when undo runs.
        otherElement.setRectangle(oldRect);
    }

}
