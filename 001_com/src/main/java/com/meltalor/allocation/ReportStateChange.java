package com.meltalor.allocation;

import com.meltalor.report.ReportElement;
import com.meltalor.report.ReportCell;

/**
 * Base for undoable editor changes. Execute and undo always reselect the element and cell first,
 * then set recording, then call the subclass. The final methods keep that order fixed.
 */
abstract class ReportStateChange implements UndoableCommand
{
    private final ReportElement element;
    private final ReportCell cell;
    private final boolean previousRecording, recording;
    final PageEditor editor;

    public ReportStateChange(PageEditor editor, ReportElement element,
        ReportCell cell, boolean recording)
    {
        this.editor = editor;

        // set up the physical switchover
        this.element = element;
        this.cell = cell;

        this.recording = recording;

        // remember the initial state
        previousRecording = editor.recording;
    }

    @Override
    public final void execute()
    {
        editor.select(element, cell);
        editor.recording = recording;

        applyNew();
    }

    /** Called to apply this change. */
    abstract void applyNew();

    @Override
    public final void undo()
    {
        // select the required report and undo the change
        editor.select(element, cell);
        editor.recording = previousRecording;

        applyOld();
    }

    /** Called to revert this change */
    abstract void applyOld();
}
