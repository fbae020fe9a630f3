/*
 * Reacts to HMRC errors from a background call by starting a new authorisation. An invalid grant
 * or an unauthorised client triggers it, and any other error is rethrown. The target decides the
 * route. An HmrcClient goes through HmrcAuthorisation.authorise and reruns retry once
 * authorisation succeeds. Any other target is cast to ObligationsService and sent through
 * authoriseAccount with reauthorise set. Its consumer adds an entry for the VAT number it receives
 * together with the company's stored VAT number.
 */
package com.meltalor.allocation;

import java.util.function.Consumer;

import com.meltalor.network.hmrc.HmrcClient;
import com.meltalor.network.hmrc.HmrcException;
import com.meltalor.network.hmrc.ObligationsService;
import com.meltalor.network.EventReporter;
import com.meltalor.network.EventType;
import com.meltalor.ui.ResultHandler;
import com.meltalor.ui.ScreenContext;

final class AuthExpiredHandler extends ResultHandler
{
	final Object target;
	final ScreenContext screen;
	final Runnable retry;

	AuthExpiredHandler(Object target,ScreenContext screen,Runnable retry)
	{
		this.target=target;
		this.screen=screen;
		this.retry=retry;
	}

	public void handleError(RuntimeException e)
	{
		if (e instanceof HmrcException)
		{
			final HmrcException hmrcError=(HmrcException)e;
			if (hmrcError.isInvalidGrant() || hmrcError.isClientNotAuthorised())
			{
				// The event type records which of the two conditions occurred, and isInvalidGrant
				// also becomes the expired flag that selects the expired-code instructions.
				EventReporter.report("",hmrcError.isInvalidGrant()?EventType.HMRC_ACCESS_CODE_EXPIRED:EventType.HMRC_CLIENT_NOT_AUTHORISED,hmrcError.getMessage());
				//access expired or not authorised - ask for a new authorisation
				if (target instanceof HmrcClient)
				{
					HmrcAuthorisation.authorise(screen,(HmrcClient) target, (object)->retry.run(), hmrcError.isInvalidGrant());
				}
				else
				{
					final ObligationsService service=(ObligationsService)target;
					// No success listener is passed here, so only the consumer acts on this path.
					HmrcAuthorisation.authoriseAccount(screen, service.businessStore, null, hmrcError.isInvalidGrant()
						,(Consumer<String>)(vatNumber)->service.addEntry(vatNumber, service.businessStore.getModel().getCompanyDetails().getVatDetails().getVatNumber())
						,true);
				}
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
		handleError((RuntimeException)result);
	}
}
