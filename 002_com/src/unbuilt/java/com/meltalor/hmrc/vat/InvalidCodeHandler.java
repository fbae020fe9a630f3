/*
 * Error callback for HmrcConnector.connect. An invalid auth code is logged with the code, reported
 * to the user and swallowed. A not-authorised API error fires the connector's authorised event and
 * is still rethrown, as is every other exception.
 */
package com.meltalor.hmrc.vat;

import com.meltalor.network.hmrc.HmrcApiException;

class InvalidCodeHandler extends com.meltalor.ui.AsyncCallback<RuntimeException>
{
    final String code;
    final HmrcConnector owner;

    InvalidCodeHandler(HmrcConnector owner, String code)
    {
        this.owner = owner;
        this.code = code;
    }

    @Override
    public void handle(RuntimeException exception)
    {
        if (exception instanceof HmrcApiException)
        {
            HmrcApiException apiException = (HmrcApiException) exception;
            if (apiException.isInvalidAuthCode())
            {
                com.meltalor.network.AppLogger.log("", com.meltalor.network.EventType.HMRC_AUTH_CODE_INVALID, "Auth code: " + code);

                owner.context.messages.showError("The authorisation code is invalid or has expired. Create a new authorisation code and try again.", "Invalid Code");
                return;
            }

            // There is no return here, so after notifying, control falls through to the rethrow
            // below.
            if (apiException.isNotAuthorised())
            {
                owner.authorisedEvent.notifyStateChanged();
            }
        }

        throw exception;
    }
}
