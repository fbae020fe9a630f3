/*
 * Callback that, when applied, replaces the file's whole format settings with one document
 * template. The constructor rejects a null template with IllegalArgumentException.
 */
package com.meltalor.business.history;

import com.meltalor.business.BusinessFile;
import com.meltalor.business.documents.DocumentTemplate;
import com.meltalor.util.io.Callback;

import org.apache.commons.lang.Validate;

public class SetReportAction implements Callback<BusinessFile>
{
	final DocumentTemplate template;

	public SetReportAction(DocumentTemplate template)
	{
		Validate.notNull(template);
		this.template = template;
	}

	@Override
	public Object apply(BusinessFile changed)
	{
		changed.setFormatSettings(template);
		return null;
	}

	
}
