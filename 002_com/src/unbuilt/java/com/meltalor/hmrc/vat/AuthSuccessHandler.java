/*
 * Runs when a connect job returns its result: it logs an authorisation-success event and fires the
 * owning connector's authorised notifier so that its listeners react.
 */
package com.meltalor.hmrc.vat;

class AuthSuccessHandler extends com.meltalor.ui.AsyncCallback<String>
{
    final HmrcConnector owner;

    AuthSuccessHandler(HmrcConnector owner)
    {
        this.owner = owner;
    }

    @Override
    public void handle(String status)
    {
        com.meltalor.network.AppLogger.log("", com.meltalor.network.EventType.HMRC_GRANT_AUTH_SUCCESS);

        owner.authorisedEvent.notifyStateChanged();
    }
}
