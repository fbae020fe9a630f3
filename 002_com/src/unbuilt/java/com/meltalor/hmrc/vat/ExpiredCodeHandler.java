/*
 * Error callback for HMRC background jobs. When the failure is an HMRC invalid-grant error, it
 * logs the expiry and opens a new connection dialog, then reruns the retry action once that
 * connector reports a successful connect.
 */
package com.meltalor.hmrc.vat;

import com.meltalor.network.hmrc.HmrcApiException;
import com.meltalor.network.hmrc.VatReturnSession;

final class ExpiredCodeHandler extends com.meltalor.ui.AsyncCallback<RuntimeException>
{
    final com.meltalor.ui.AppHost context;
    final com.meltalor.network.hmrc.VatReturnSession hmrcClient;
    final Runnable retryAction;

    ExpiredCodeHandler(com.meltalor.ui.AppHost context, VatReturnSession hmrcClient, Runnable callback)
    {
        this.context = context;
        this.hmrcClient = hmrcClient;
        this.retryAction = callback;
    }

    @Override
    public void handle(RuntimeException exception)
    {
        if (exception instanceof HmrcApiException && ((HmrcApiException) exception).isInvalidGrant())
        {
            com.meltalor.network.AppLogger.log("", com.meltalor.network.EventType.HMRC_ACCESS_CODE_EXPIRED);

            HmrcConnector.connectWithCallback(context, hmrcClient, ignore -> retryAction.run());
        }
        else
        {
            // Every other failure, including HMRC API errors other than invalid grant, propagates
            // out of this handler unchanged.
            throw exception;
        }
    }
    
    
}
