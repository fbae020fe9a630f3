/*
 * Refreshes the email table whenever the model's task runner reports a state change, whatever the
 * source.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.util.StateListener;

class EmailStatusRefresher implements StateListener{
	final EmailStatusDialog dialog;
	EmailStatusRefresher( EmailStatusDialog emailStatusDialog ) {
		dialog = emailStatusDialog;
	}
	@Override
	public void stateChanged( Object source ) {
		dialog.refreshTable();
	}
}
