/*
 * Lists jobs by name and lets them be edited or deleted, with its model always an OptionList. The
 * OptionList's default entry, which stands for transactions with no job or department, is refused
 * for both actions with a message. Deletion goes through DeleteJobAction, whose callback clears
 * the current name, and editing opens a JobOrDepartmentEditor on the selected job. Creating a job
 * from typed text is not supported.
 */
package com.meltalor.ui;

import com.meltalor.business.Job;
import com.meltalor.h.actions.DeleteJobAction;
import com.meltalor.allocation.ListProvider;
import com.meltalor.util.ChangeSource;

public class JobList extends Editor {

    // ======================================================================
    public JobList(NameSelection model, ChangeSource prompt, ScreenContext context) {
        super(model, prompt, context, JobOrDepartmentEditor.class);
    }

    @Override
    protected void deleteNamed(String text) {
        // The check uses the model's current selection, not the text argument.
        if (getSelection().isDefaultSelected()) {
            navigator.report("This option shows transactions with no job or department; it cannot be deleted.", "Cannot Delete");
            return;
        }
        Job job = model.getBusiness().getJobs().getByName(text);
        DeleteJobAction action = new DeleteJobAction(parent, model.getBusiness(), job);
        // The listener is added before run, so the name is cleared once the action reports a
        // result.
        action.addCallback(new JobClearListener(this));
        action.run();
    }

    // ======================================================================
    @Override
    public String getTypeName() {
        return "Job";
    }

    @Override
    protected ListProvider parseValue(String text) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected ListProvider resolve(String text) {
        OptionList list = getSelection();
        if (list.isDefaultSelected()) {
            navigator.report("This option shows transactions with no job or department; it cannot be edited.", "Cannot Edit");
            // Returns null instead of an editor for the default entry.
            return null;
        }
        DialogContext dialogContext = loadBinding(JobOrDepartmentEditor.class);
        return new JobOrDepartmentEditor(dialogContext, list.getSelectedOption());
    }

    // ======================================================================
    public OptionList getSelection() {
        // Throws ClassCastException if the model passed to the constructor was not an OptionList.
        return (OptionList) model;
    }

    public OptionList getSelectedIndex() {
        return getSelection();
    }

    // ======================================================================
    protected String getItemName(Job job) {
        return job.getName();
    }

    @Override
    protected String textOf(Object o) {
        return getItemName((Job) o);
    }

    // ======================================================================
    @Override
    public NameSelection getModel() {
        return getSelection();
    }

}
