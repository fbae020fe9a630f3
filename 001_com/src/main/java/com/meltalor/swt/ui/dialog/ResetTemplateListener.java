/*
 * Puts the default subject and body back into the template dialog's fields when Reset is chosen;
 * nothing is stored until OK is pressed.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.business.settings.EmailTemplates;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ResetTemplateListener extends SelectionAdapter {
	final EmailTemplateDialog dialog;
	ResetTemplateListener( EmailTemplateDialog swtEmailTemplateDialog ) {
		dialog = swtEmailTemplateDialog;
	}
	@Override
	public void widgetSelected( final SelectionEvent e ) {
		// The body is set to the default text alone; the subject uses the same token string as
		// fillDefaults.
		dialog.bodyText.setText( EmailTemplates.defaultEmailBody );
		dialog.subjectText.setText( "[DOCUMENT_TYPE] [DOCUMENT_ID] from [BUSINESS_NAME]" );
	}
}
