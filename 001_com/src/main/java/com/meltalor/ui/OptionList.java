/*
 * Builds name-only rows from the business's jobs, appends a default job supplied by the subclass,
 * and maps the selected name back to a job.
 */
package com.meltalor.ui;

import com.meltalor.business.Job;
import com.meltalor.business.history.Workspace;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class OptionList extends NameSelection {

    public OptionList(Workspace session, String value) {
        super(session, value);
    }

    @Override
    public List getItems() {
        List list = getBusiness().getJobs().getItems();
        List rows = new ArrayList();
        for (Iterator i = list.iterator(); i.hasNext();) {
            Job job = (Job) i.next();
            rows.add(toRow(job));
        }
        // With no jobs the list stays empty, and the default row is left out too.
        if (!rows.isEmpty()) {
            rows.add(toRow(getDefaultOption())); // The default option goes last
        }
        return rows;
    }

    SelectionItem toRow(Job job) {
        return new SelectionItem(job.getName(), "", null);
    }

    public Job getSelectedOption() {
        String name = getName();
        Job defaultOption = getDefaultOption();
        // The default is checked first, so a real job that shares its name resolves to the
        // default.
        if (name.equals(defaultOption.getName())) return defaultOption;
        return getBusiness().getJobs().getByName(name);
    }

    protected abstract Job getDefaultOption();

    public boolean isDefaultSelected() {
        // This is an identity test: it is true only if getDefaultOption returns the same object on
        // both calls.
        return getSelectedOption() == getDefaultOption();
    }

}
