/*
 * The save task's result handler: it fires the editor's jobSaved list with the job that
 * SaveJobOperation returned.
 */
package com.meltalor.ui;

/**
 * Passes the saved job on to the editor's listeners.
 */
class JobSavedHandler extends ResultHandler {
	final JobOrDepartmentEditor editor;

	JobSavedHandler(JobOrDepartmentEditor editor) {
		this.editor = editor;
	}

	@Override
	public void handleResult(Object job) {
		editor.jobSaved.fire(job);
	}
}
