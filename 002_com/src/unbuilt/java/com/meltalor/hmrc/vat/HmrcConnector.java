/*
 * Drives the HMRC VAT connection flow for an account. The static helpers first resolve a valid VAT
 * number through withVatNumber. Depending on the session, they then run the requested action at
 * once, test the connection with a background obligations load, or show the HmrcConnector view for
 * a new connection. An instance holds the dialog context, session and VAT number, and connect
 * reports back through two notifiers.
 */
package com.meltalor.hmrc.vat;

import java.util.function.Consumer;

import org.apache.commons.lang.Validate;

import com.meltalor.business.setup.AccountSettings;
import com.meltalor.network.hmrc.VatReturnSession;
import com.meltalor.ui.AsyncCallback;
import com.meltalor.ui.BackgroundJob;
import com.meltalor.ui.ContextProvider;
import com.meltalor.ui.DialogContext;
import com.meltalor.util.ChangeSource;
import com.meltalor.util.StateListener;
import com.meltalor.util.StateNotifier;

public class HmrcConnector implements ContextProvider
{
    final DialogContext context;
    private final com.meltalor.network.hmrc.VatReturnSession hmrcClient;
    private final String vatNumber;
    /**
     * Fired when a connect job succeeds; storeConnection attaches the caller's listener here.
     */
    private final StateNotifier connectingEvent = new StateNotifier();
    /**
     * Package-visible so that AuthSuccessHandler (on a result) and InvalidCodeHandler (on a
     * not-authorised error) can fire it.
     */
    final StateNotifier authorisedEvent = new StateNotifier();

    public HmrcConnector(DialogContext context, com.meltalor.network.hmrc.VatReturnSession hmrcClient, String vatNumber)
    {
        Validate.notNull(context);
        Validate.notNull(hmrcClient);
        Validate.notNull(vatNumber);

        this.hmrcClient = hmrcClient;
        this.context = context;
        this.vatNumber = vatNumber;
    }

    public static AsyncCallback createCallback(com.meltalor.ui.AppHost host, com.meltalor.network.hmrc.VatReturnSession client, Runnable retryAction)
    {
        return new ExpiredCodeHandler(host, client, retryAction);
    }

    @Override
    public DialogContext getContext()
    {
        return context;
    }

    /**
     * Runs the session's connect in the background; the auth code is also captured so the error
     * handler can log it.
     */
    public void connect(String authCode)
    {
        BackgroundJob job = context.jobs.create(false);
        job.onError(new InvalidCodeHandler(this, authCode));
        job.onSuccess(() -> connectingEvent.notifyStateChanged());
        job.onResult(new AuthSuccessHandler(this));
        job.setMessage("Connecting");
        job.start(() -> hmrcClient.connect(authCode, vatNumber) );
    }
    
    public ChangeSource getConnectingEvent()
    {
        return connectingEvent;
    }

    public ChangeSource getAuthorisedEvent()
    {
        return authorisedEvent;
    }

    /**
     * The cases are checked in order. If the session does not know this VAT number, the connection
     * dialog opens and the action runs after a successful connect. If the session is connected to
     * it, the action runs immediately. Otherwise HMRC is contacted to test the connection. If
     * there is no valid VAT number, the action never runs.
     */
    public static void connectIfAuthorised(Runnable runnable, VatReturnSession client, com.meltalor.ui.AppHost host)
    {
        Validate.notNull(runnable);
        
        withVatNumber(host, client.account, (Consumer<String>) vatNumber -> 
        {
            if (!client.isVatNumber(vatNumber))
            {
                /*
                Set up a new connection for this VAT number
                 */
                HmrcConnector.storeConnection(host, client, ignore -> runnable.run(), vatNumber);
            }
            
            else if (client.isConnectedTo(vatNumber))
            {
                /*
                Perform the action immediately
                 */
                runnable.run();
            }
            else
            {
                /*
                Contact HMRC to test the connection
                 */
                connectWithAuthCode(vatNumber, runnable, client, host);
            }
        });
    }

    /**
     * Called with the normalised VAT number. Success runs the action, and an invalid-grant error
     * reconnects and then runs it through ExpiredCodeHandler.
     */
    private static void connectWithAuthCode(String code, Runnable runnable, VatReturnSession client, com.meltalor.ui.AppHost host)
    {
        BackgroundJob job = host.jobs.create(false);
        job.setMessage("Connecting");
        job.onSuccess(runnable);
        job.onError(createCallback(host, client, runnable));

        job.start(() -> client.loadObligations(code) );
    }

    public static void connectWithCallback(com.meltalor.ui.AppHost host, VatReturnSession client, StateListener callback)
    {
        withVatNumber(host, client.account, (Consumer<String>) vatNumber -> storeConnection(host, client, callback, vatNumber));
    }

    /**
     * A null listener attaches nothing. A dialog context is created for the account keyed on this
     * class, and the view registered for this class shows the new connector.
     */
    public static void storeConnection(com.meltalor.ui.AppHost host, com.meltalor.network.hmrc.VatReturnSession client, com.meltalor.util.StateListener stateListener, String vatNumber)
    {
        com.meltalor.ui.DialogContext dialogCtx = host.createContext(client.account, HmrcConnector.class);
        HmrcConnector connector = new HmrcConnector(dialogCtx, client, vatNumber);
        if (stateListener != null)
        {
            connector.getConnectingEvent().addListener(stateListener);
        }

        host.views.get(HmrcConnector.class).show(connector);
    }

    /**
     * Calls onOk only with a normalised number. A missing VAT registration, or a number that
     * normalizeVatNumber turns to null, shows an error and returns without calling onOk.
     */
    public static void withVatNumber(com.meltalor.ui.AppHost host, AccountSettings account, java.util.function.Consumer onOk)
    {
        com.meltalor.business.VatRegistration vatReg = account.getProfile().getContactDetails().getVatRegistration();
        if (vatReg == null)
        {
            host.messages.showError("You have not entered a VAT number for this business.  To enter a VAT number click menu Setup > Contact Details & VAT, then tick 'Registered for VAT'", "No VAT Number");
            return;
        }

        String vatNumber = vatReg.normalizeVatNumber();
        if (vatNumber == null)
        {
            host.messages.showError("The VAT number '" + vatReg.getVatNumber() + "' is invalid - HMRC VAT numbers must be 9 digits.  To change the VAT number click menu Setup > Contact Details & VAT", "Invalid VAT Number");

            return;
        }

        onOk.accept(vatNumber);
    }    
}
