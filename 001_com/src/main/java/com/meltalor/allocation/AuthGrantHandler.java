/*
 * Completes a successful code exchange by reporting the grant and firing the owner's success
 * signal.
 */
package com.meltalor.allocation;

import com.meltalor.network.EventReporter;
import com.meltalor.network.EventType;
import com.meltalor.ui.ResultHandler;

class AuthGrantHandler extends ResultHandler
{
	final HmrcAuthorisation owner;

	AuthGrantHandler(HmrcAuthorisation owner)
	{
		this.owner = owner;
	}

	public void onGranted(String auth)
	{
		EventReporter.report("",EventType.HMRC_GRANT_AUTH_SUCCESS);
		owner.successSignal.fire();
	}

	@Override
	public void handleResult(Object result)
	{
		// Results arriving here are taken to be the authorisation string.
		onGranted((String)result);
	}
}
