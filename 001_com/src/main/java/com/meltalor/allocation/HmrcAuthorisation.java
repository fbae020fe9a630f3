/*
 * Drives the HMRC authorisation screen and the checks around it. requireVatNumber gates every
 * static entry point on a valid VAT number. authoriseThen then runs the action at once when the
 * token is fresh, refreshes a stale token in the background, or opens the authorisation screen
 * when there is no token. authoriseAccount creates a dialog context and an instance and pushes it
 * to the dispatcher. startConnect on that instance runs the code exchange in a background task.
 * The task's UI callback fires pendingSignal. A grant or an unauthorised-client error fires
 * successSignal.
 */
package com.meltalor.allocation;

import java.util.function.Consumer;

import org.apache.commons.lang.Validate;

import com.meltalor.business.BusinessDetailsCallback;
import com.meltalor.business.history.Workspace;
import com.meltalor.network.hmrc.HmrcClient;
import com.meltalor.network.hmrc.HmrcException;
import com.meltalor.ui.BackgroundTask;
import com.meltalor.ui.ContextOwner;
import com.meltalor.ui.DialogContext;
import com.meltalor.ui.ResultHandler;
import com.meltalor.ui.ScreenContext;
import com.meltalor.util.ChangeSource;
import com.meltalor.util.ListenerList;
import com.meltalor.util.StateListener;

public class HmrcAuthorisation implements ContextOwner
{
	final DialogContext context;
	/**
	 * Receives the HmrcException when the client is not authorised (see AuthCodeErrorHandler).
	 */
	final Consumer onSuccess;
	/**
	 * Receives the entered code in startConnect and performs the exchange on the background task.
	 */
	private final Consumer onFailure;
	/**
	 * Fired from the task's UI callback; authoriseAccount attaches its onSuccess listener here.
	 */
	private final ListenerList pendingSignal=new ListenerList();
	final ListenerList successSignal=new ListenerList();
	/**
	 * Selects the expired-code wording in getInstructions.
	 */
	public final boolean expired;
	public boolean reauthorise;
	
	public HmrcAuthorisation(DialogContext context,boolean expired,Consumer onSuccess,Consumer onFailure,boolean reauthorise)
	{
		Validate.notNull(context);
		this.onFailure=onFailure;
		this.context=context;
		this.expired=expired;
		this.onSuccess=onSuccess;
		this.reauthorise=reauthorise;
	}
	
	public static ResultHandler createErrorHandler(ScreenContext screen,Object target,Runnable retry)
	{
		return new AuthExpiredHandler(target, screen, retry);
	}

	@Override
	public DialogContext getContext()
	{
		return(context);
	}

	public void startConnect(String code)
	{
		BackgroundTask task=context.tasks.newTask(false);
		// The handlers are attached before the exchange is enqueued so that both the error path
		// and the grant path are in place when it runs.
		task.setExceptionHandler(new AuthCodeErrorHandler(this, code));
		task.addUiCallback(()->pendingSignal.fire());
		task.addListener(new AuthGrantHandler(this));
		task.setStatusMessage("Connecting");
		task.enqueueRunnable(()->onFailure.accept(code));
	}
	
	public ChangeSource getPendingSignal()
	{
		return(pendingSignal);
	}
	
	public ChangeSource getSuccessSignal()
	{
		return(successSignal);
	}
	
	public static void authorise(ScreenContext screen,HmrcClient client,StateListener onSuccess,boolean expired)
	{
		// Once the VAT number is accepted, the entered code is exchanged for that number, and
		// onSuccess fires through the pending signal.
		requireVatNumber(screen,client.workspace,(Consumer<String>)vatNumber->authoriseAccount(screen, client.workspace, onSuccess, expired, (Consumer<String>)authCode->client.exchangeCode(authCode, vatNumber),false));
	}
	
	public static void authoriseThen(Runnable runnable,HmrcClient client,ScreenContext screen)
	{
		Validate.notNull(runnable);
		requireVatNumber(screen,client.workspace,
				(Consumer<String>)vatNumber->
				{
					if (client.hasToken(vatNumber))
					{
						if (client.isTokenFresh(vatNumber))
						{
							runnable.run();
						}
						else
						{
							// A stale token is refreshed in the background; a refresh that fails
							// with an expired grant leads through AuthExpiredHandler to a new
							// authorisation before runnable reruns.
							showGrantAndRun(runnable,screen,()->client.refreshToken(vatNumber),client);
						}
					}
					else
					{
						// With no stored token, the full authorisation screen opens and runnable
						// runs from its pending signal.
						authoriseAccount(screen,client.workspace,(Object o)->runnable.run(),false,(Consumer<String>)authCode->client.exchangeCode(authCode, vatNumber),false);
					}
				});
	}
	
	private static void showGrantAndRun(Runnable runnable,ScreenContext screen,Runnable retry,Object target)
	{
		// Here runnable is both the UI callback after the task and the retry given to the error
		// handler, while retry is the work the task performs.
		BackgroundTask task=screen.settings.newTask(false);
		task.setStatusMessage("Connecting");
		task.addUiCallback(runnable);
		task.setExceptionHandler(createErrorHandler(screen, target, runnable));
		task.enqueueRunnable(retry);
	}
	
	public static void authoriseAccount(ScreenContext screen,Workspace workspace,StateListener onSuccess,boolean expired
			,Consumer onFailure,boolean reauthorise)
	{
		DialogContext createScreen=screen.createScreen(workspace,HmrcAuthorisation.class);
		// Re-enters authoriseAccount with the same arguments; it is handed to
		// TaxDetailsEditor.register when the client is not authorised.
		Consumer retry=(Consumer<Void>)dummy->authoriseAccount(screen, workspace, onSuccess, expired,onFailure,reauthorise);
		HmrcAuthorisation auth=new HmrcAuthorisation(createScreen,expired
				,(Consumer<HmrcException>)exception->TaxDetailsEditor.register(screen,workspace,exception, retry,reauthorise)
				,onFailure
				,reauthorise);
		// A null onSuccess, as passed by AuthExpiredHandler, leaves the pending signal without a
		// listener.
		if (onSuccess!=null) auth.getPendingSignal().addListener(onSuccess);
		screen.dispatcher.lookup(HmrcAuthorisation.class).push(auth);
	}

	/**
	 * The consumer runs only with the normalised number. Missing VAT details or a number that
	 * fails normalisation show an error instead, and the consumer is not called.
	 */
	public static void requireVatNumber(ScreenContext screen,Workspace workspace,Consumer consumer)
	{
		BusinessDetailsCallback vatDetails=workspace.details().current().getVatDetails();
		if (vatDetails==null)
		{
			screen.navigator.showError("You have not entered a VAT number for this business.  To enter a VAT number click menu Setup > Contact Details & VAT, then tick 'Registered for VAT'","No VAT Number");
		}
		else
		{
			String validNumber=vatDetails.normalizeVatNumber();
			if (validNumber==null)
			{
				screen.navigator.showError("The VAT number '"+vatDetails.getVatNumber()+"' is invalid - HMRC VAT numbers must be 9 digits.  To change the VAT number click menu Setup > Contact Details & VAT","Invalid VAT Number");
			}
			else
			{
				consumer.accept(validNumber);
			}
		}
	}
	
	public String getInstructions()
	{
		if (expired)
		{
			return "HMRC requires you to obtain new authorisation code every 18 months. "
				+ "The last authorization code has expired so you will have to generate a new one. We apologize for this inconvenience but it is out of our hands. To give the permission please follow these steps:";
		}
		else
		{
			return "We need permission to interact with HMRC on your behalf. To grant this permission follow these steps:";
		}
	}
}
