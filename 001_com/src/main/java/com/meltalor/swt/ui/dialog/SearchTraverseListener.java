/*
 * Runs the email search at once when Return is pressed in the search field.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;

class SearchTraverseListener implements TraverseListener{
	final EmailStatusDialog dialog;
	SearchTraverseListener( EmailStatusDialog emailStatusDialog ) {
		dialog = emailStatusDialog;
	}
	public void keyTraversed( final TraverseEvent e ) {
		if( e.detail == SWT.TRAVERSE_RETURN ){
			// Cancelling the traversal keeps Return from activating the dialog's default Close
			// button.
			e.doit = false;
			dialog.runSearch();
		}
	}
}
