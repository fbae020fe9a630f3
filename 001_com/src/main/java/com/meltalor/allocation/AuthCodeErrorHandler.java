/*
 * Handles the result of a failed authorisation-code exchange started by
 * HmrcAuthorisation.startConnect. It reports and explains an invalid or expired code. For a client
 * that is not authorised, it fires the owner's success signal and then passes the exception to the
 * owner's onSuccess consumer. Any other error is rethrown.
 */
package com.meltalor.allocation;

import com.meltalor.network.hmrc.HmrcException;
import com.meltalor.network.EventReporter;
import com.meltalor.network.EventType;
import com.meltalor.ui.ResultHandler;

class AuthCodeErrorHandler extends ResultHandler
{
	final String code;
	final HmrcAuthorisation owner;

	AuthCodeErrorHandler(HmrcAuthorisation owner, String code)
	{
		this.owner = owner;
		this.code = code;
	}
	
	public void handleError(RuntimeException e)
	{
		if (e instanceof HmrcException)
		{
			HmrcException hmrcError=(HmrcException)e;
			if (hmrcError.isInvalidCode())
			{
				EventReporter.report("",EventType.HMRC_AUTH_CODE_INVALID,"Auth code: "+code);
				owner.context.navigator.showError("The authorisation code is invalid or has expired. Create a new authorisation code and try again.","Invalid Code");
			}
			else if (hmrcError.isClientNotAuthorised())
			{
				// When the owner was built by authoriseAccount, onSuccess hands the exception to
				// TaxDetailsEditor.register together with a retry of the whole authorisation.
				owner.successSignal.fire();
				owner.onSuccess.accept(hmrcError);
			}
			else
			{
				throw e;
			}
		}
		else
		{
			throw e;
		}
	}

	@Override
	public void handleResult(Object result)
	{
		// Results arriving here are taken to be runtime exceptions.
		handleError((RuntimeException)result);
	}
}
