package com.meltalor.allocation;

import com.meltalor.business.CompanyDetails;
import com.meltalor.business.history.RecordFacade;
import com.meltalor.ui.DialogContext;
import com.meltalor.h.actions.SaveOperation;

/**
 * Save operation that writes one extra-information string into the company details and stores them
 * again. The document type decides which field receives it: bank details for a quote, website for
 * a sales invoice. Any other type throws IllegalStateException before anything is written back.
 */
class ExtraInfoAction extends SaveOperation {

	final RecordFacade company;
	final DocumentType kind;
	final String extraInfo;
	final DocumentEditor owner;
	
	ExtraInfoAction(DocumentEditor editor, DialogContext dialog, boolean showProgress, RecordFacade company, DocumentType type, String info) {
		super(dialog, showProgress);
		this.owner = editor;
		this.company = company;
		this.kind = type;
		this.extraInfo = info;
	}

	@Override
	protected Object performSave() {
		// Reads the current details so that only the chosen field changes when the whole object is
		// written back below.
		CompanyDetails details = company.getJournal();
		switch(kind) {
		case QUOTE : 				
			details.setBankDetails(extraInfo);
			break;
		case SALES_INVOICE :
			details.setWebsite(extraInfo);
			break;
		default : 
			throw new IllegalStateException("Cannot set extra info for " + kind);
		}
		company.setJournal(details);
		// Returns null; no result is passed on from this save.
		return null;
	}
	
}
