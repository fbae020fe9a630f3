/*
 * Callback that stores a non-null HMRC token result on the file. When retry is true it is set as
 * the VAT submission response; otherwise it is set as the VAT token.
 */
package com.meltalor.business.history;

import com.meltalor.business.BusinessFile;
import com.meltalor.network.hmrc.TokenResult;
import com.meltalor.util.io.Callback;

import org.apache.commons.lang.Validate;

public class SubmitAction implements Callback<BusinessFile>
{
	final	TokenResult submission;
	final	boolean retry;
	
	public SubmitAction(TokenResult submission, boolean retry)
	{
		Validate.notNull(submission);
		this.submission = submission;
		this.retry = retry;
	}
	
	@Override
	public Object apply(BusinessFile changed)
	{
		if (retry == true)
			changed.setVatSubmissionResponse(submission);
		else
			changed.setVatToken(submission);
		return null;
	}
}
