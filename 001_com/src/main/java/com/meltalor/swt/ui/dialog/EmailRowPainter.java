/*
 * Fills rows of the email status table on demand. The table is virtual, so SWT raises SetData for
 * each row it needs, and this listener fetches the matching record from the model's filtered list
 * and colours it by outcome.
 */
package com.meltalor.swt.ui.dialog;

import java.util.Date;

import com.meltalor.email.EmailRecord;
import com.meltalor.ui.Formats;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;

class EmailRowPainter implements Listener {
	final Color errorColor;
	final Color sentColor;
	final EmailStatusDialog dialog;
	EmailRowPainter( EmailStatusDialog emailStatusDialog, final Color errorColor, final Color sentColor ) {
		dialog = emailStatusDialog;
		this.errorColor = errorColor;
		this.sentColor = sentColor;
	}
	@Override
	public void handleEvent( Event event ) {
		final TableItem item = (TableItem)event.item;
		// The row index maps straight into the filtered list, so the table's item count must match
		// that list, as refreshTable keeps it.
		final int index = dialog.emailTable.indexOf( item );
		EmailRecord record = (EmailRecord) dialog.model.getFilteredEmails().get( index );
		// Column order matches the columns added in EmailStatusDialog: sent time, recipient,
		// status, subject.
		item.setText( Formats.formatDateTime( new Date( record.sentAt ) ) );
		item.setText(  1, record.recipient );
		item.setText(  2, dialog.model.getStatusText( record ) );
		item.setText(  3, record.subject );
		item.setForeground( chooseForeground( record ) );
	}
	/**
	 * Failed records take the error colour, records whose status text is exactly "Sent" take the
	 * sent colour, and the rest use the table's normal foreground.
	 */
	private Color chooseForeground( EmailRecord record ) {
		if( record.failed ) {
			return errorColor;
		} else if( dialog.model.getStatusText( record ).equals( "Sent" ) ) {
			return sentColor;
		}
		return dialog.emailTable.getForeground();
	}
}
