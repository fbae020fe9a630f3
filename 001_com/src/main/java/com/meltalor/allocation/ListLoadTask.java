/*
 * Loads sent email records in the background, for the date range chosen in the model's period
 * model, through its mail service.
 */
package com.meltalor.allocation;

import com.meltalor.email.EmailRecord;
import com.meltalor.email.EmailService;
import com.meltalor.ui.Operation;

import java.io.IOException;
import java.util.List;

class ListLoadTask implements Operation {

	final SentEmailsModel model;

	ListLoadTask(SentEmailsModel model) {
		this.model = model;
	}

	public List<EmailRecord> loadList() {
		try {
			return EmailService.fetchEmails(model.mailService,
					model.periodModel.getRange());
		} catch (IOException e) {
			// execute cannot throw a checked exception, so the IOException is wrapped in an
			// unchecked one to reach the task's error path.
			throw new RuntimeException(e);
		}
	}

	@Override
	public Object execute() {
		return loadList();
	}

}
