/*
 * Holds a subject and body captured when OK is pressed and writes them to EmailTemplates when run,
 * which EmailTemplateDialog does under BusyIndicator.showWhile.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.business.settings.EmailTemplates;

class SaveTemplateTask implements Runnable {
	final String subject;
	final String body;
	final EmailTemplateDialog dialog;
	SaveTemplateTask( EmailTemplateDialog swtEmailTemplateDialog, String subject, String body ) {
		dialog = swtEmailTemplateDialog;
		this.subject = subject;
		this.body = body;
	}
	@Override
	public void run() {
		// Stores the values read before the length checks passed, not text re-read from the
		// widgets.
		EmailTemplates.setEmailSubject( subject );
		EmailTemplates.setEmailBody( body );
	}
}
