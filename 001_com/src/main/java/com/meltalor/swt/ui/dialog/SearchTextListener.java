/*
 * Schedules a delayed search in the email status dialog after every change to the search text,
 * using the default 250 millisecond wait.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class SearchTextListener implements ModifyListener {
	final EmailStatusDialog dialog;
	SearchTextListener( EmailStatusDialog emailStatusDialog ){
		dialog = emailStatusDialog;
	}
	public void modifyText( final ModifyEvent e ) {
		dialog.scheduleDefaultSearch();
	}
}
