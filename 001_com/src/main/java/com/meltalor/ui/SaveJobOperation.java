/*
 * The job editor's background operation. With no job it creates one through newItem and returns
 * it; otherwise it saves the existing job under the new name and returns that same job.
 */
package com.meltalor.ui;

import com.meltalor.business.Job;
import com.meltalor.business.history.ItemFacade;

/**
 * Adds a job under the name, or renames the given one; the result is the saved job.
 */
class SaveJobOperation implements Operation {
	final ItemFacade jobs;
	final Job job;
	final String name;

	SaveJobOperation(ItemFacade jobs, Job job, String name) {
		this.jobs = jobs;
		this.job = job;
		this.name = name;
	}

	@Override
	public Object execute() {
		if (job == null) {
			return jobs.newItem(name);
		}
		jobs.saveItemWithCode(job, name);
		return job;
	}
}
