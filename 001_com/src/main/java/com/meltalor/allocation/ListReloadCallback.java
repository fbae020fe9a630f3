package com.meltalor.allocation;

import com.meltalor.email.EmailRecord;
import com.meltalor.ui.ResultHandler;

import java.util.List;

/**
 * Replaces the model's sent-email list with freshly loaded records. It then sorts them again, so
 * the loaded order is never shown.
 */
class ListReloadCallback extends ResultHandler {

	final SentEmailsModel model;

	ListReloadCallback(SentEmailsModel model) {
		super();
		this.model = model;
	}

	public void replaceItems(List<EmailRecord> list) {
		model.sentEmails.clear();
		model.sentEmails.addAll(list);
		model.resort();
	}

	@Override
	public void handleResult(Object result) {
		replaceItems((List<EmailRecord>) result);
	}

}
