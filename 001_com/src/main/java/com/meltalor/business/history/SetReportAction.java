package com.meltalor.business.history;

import com.meltalor.business.BusinessFile;
import com.meltalor.business.documents.DocumentTemplate;
import com.meltalor.util.io.Callback;

import org.apache.commons.lang.Validate;

public class SetReportAction implements Callback<BusinessFile>
{
	final DocumentTemplate report;

	/**
	 * Rejects null. Applying replaces the file's whole format settings with this template.
	 */
	public SetReportAction(DocumentTemplate report)
	{
		Validate.notNull(report);
		this.report = report;
	}

	@Override
	public Object apply(BusinessFile changed)
	{
		changed.setFormatSettings(report);
		return null;
	}

	
}
