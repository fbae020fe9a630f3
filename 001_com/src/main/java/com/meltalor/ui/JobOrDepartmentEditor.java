/*
 * Holds a dialog's name field for a job or department, rejects blank or taken names, and saves
 * through a background task. validate must pass before save is called. The task runs
 * SaveJobOperation, and JobSavedHandler then fires jobSaved with the result, which newAmountFormat
 * exposes to listeners.
 */
package com.meltalor.ui;

import com.meltalor.allocation.ListProvider;
import com.meltalor.business.Job;
import com.meltalor.business.history.ItemFacade;
import com.meltalor.util.ChangeSource;
import com.meltalor.util.ListenerList;

import org.apache.commons.lang.Validate;

/**
 * Names a new job or department, or renames an existing one. Saving runs in the background, closes
 * the dialog and then reports the saved job to the listeners.
 */
public class JobOrDepartmentEditor implements ContextOwner, ListProvider {
	private final DialogContext context;
	/**
	 * Null while a new job is being named.
	 */
	private final Job job;
	private String name;
	/**
	 * Package-visible so that JobSavedHandler can fire it.
	 */
	final ListenerList jobSaved = new ListenerList();

	public JobOrDepartmentEditor(DialogContext context, Job job) {
		Validate.notNull(context);
		this.context = context;
		this.job = job;
		// Empty for a new job; the current name for an existing one.
		this.name = job == null ? "" : job.getName();
	}

	public String getTitle() {
		return job == null ? "New Job or Department" : "Edit Job or Department";
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		Validate.notNull(name);
		this.name = name;
	}

	/**
	 * The problem with the name, or null when it can be saved.
	 */
	public String validate() {
		// Surrounding spaces are ignored both when checking and when saving, so '  Sales ' is
		// checked and saved as 'Sales'.
		String trimmed = name.trim();
		if (trimmed.length() == 0) {
			return "Please enter a name";
		}
		ItemFacade jobs = context.session.getItemFacade();
		// A new job checks the name with hasItemCode; an existing one passes itself to
		// isItemCodeTaken along with the name.
		boolean taken = job == null ? jobs.hasItemCode(trimmed) : jobs.isItemCodeTaken(job, trimmed);
		if (taken) {
			return "A job or department called '" + trimmed + "' already exists";
		}
		return null;
	}

	public void save() {
		// An invalid name makes Validate throw IllegalArgumentException instead of saving.
		Validate.isTrue(validate() == null);
		BackgroundTask task = context.tasks.newTask(true);
		task.setStatusMessage("Saving");
		// Registered before startOperation; it passes the operation's result on to jobSaved.
		task.addListener(new JobSavedHandler(this));
		task.startOperation(new SaveJobOperation(context.session.getItemFacade(), job, name.trim()));
	}

	/**
	 * Fires with the saved Job.
	 */
	public ChangeSource newAmountFormat() {
		return jobSaved;
	}

	@Override
	public DialogContext getContext() {
		return context;
	}
}
