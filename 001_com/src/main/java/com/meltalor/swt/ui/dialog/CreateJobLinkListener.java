/*
 * Handles the link in the job dialog's description: selecting it runs the presenter's new-job
 * action, the same action offered on the dialog's toolbar.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CreateJobLinkListener extends SelectionAdapter {
	
	final JobDepartmentDialog dialog;

	CreateJobLinkListener(JobDepartmentDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void widgetSelected(SelectionEvent event) {
		dialog.presenter.newJobAction.perform();
	}
	
}
