/*
 * Sets the email model's sort order when a column header is clicked, toggling the direction when
 * the same column is clicked again.
 */
package com.meltalor.swt.ui.dialog;

import java.util.Comparator;

import com.meltalor.allocation.SortOption;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SortColumnListener extends SelectionAdapter {
	final Comparator comparator;
	final EmailStatusDialog dialog;
	SortColumnListener( EmailStatusDialog emailStatusDialog, Comparator comparator ) {
		dialog = emailStatusDialog;
		this.comparator = comparator;
	}
	@Override
	public void widgetSelected( final SelectionEvent e ) {
		// Sorts by this column's comparator, in the direction chosen by toggleDirection.
		dialog.model.setSortOrder( new SortOption( toggleDirection(), comparator ) );
	}
	private boolean toggleDirection(){
		// Matching the current comparator instance flips the direction, so ascending becomes
		// descending; a different column always starts ascending.
		if( dialog.model.getSortOrder().comparator == comparator ){
			return !dialog.model.getSortOrder().ascending;
		}
		return true;
	}
}
