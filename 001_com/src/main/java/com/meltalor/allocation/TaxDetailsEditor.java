/*
 * Gathers what a tax details screen needs: its dialog context, the code passed in, the cash-basis
 * flag and a completion callback. register creates the screen's context first, then builds the
 * editor on it and posts it to the dispatcher for this class.
 */
package com.meltalor.allocation;

import com.meltalor.business.history.Workspace;
import com.meltalor.network.hmrc.HmrcException;
import com.meltalor.ui.ContextOwner;
import com.meltalor.ui.DialogContext;
import com.meltalor.ui.ScreenContext;
import com.meltalor.util.ChangeSource;
import com.meltalor.util.ListenerList;

import java.util.function.Consumer;

import org.apache.commons.lang.Validate;

/** Passive data class for details editor. */
public class TaxDetailsEditor implements ContextOwner
{
	private final DialogContext context;
	private final ListenerList listeners = new ListenerList ();
	
	public final HmrcException code;
	public final boolean cashBased;
	private final Consumer onComplete;

	public TaxDetailsEditor (DialogContext context, HmrcException code, Consumer onComplete, boolean cashBased)
	{
		Validate.notNull (context);
		this.code = code;
		this.cashBased = cashBased;
		this.context = context;
		this.onComplete = onComplete;
	}
	
	@Override
	public DialogContext getContext ()
	{
		return context;
	}

	public void notifyComplete ()
	{
		// The callback always receives null; it signals completion rather than passing a value.
		onComplete.accept (null);
	}
	
	public ChangeSource getValueHolder ()
	{
		return listeners;
	}

	public static void register (ScreenContext context, Workspace services, HmrcException code, Consumer onComplete, boolean cashBased)
	{
		// The screen context has to exist first, because the editor's constructor rejects a null
		// context.
		DialogContext formContext = context.createScreen (services, TaxDetailsEditor.class);
		TaxDetailsEditor cashBook = new TaxDetailsEditor (formContext, code, onComplete, cashBased);
		context.dispatcher.forType (TaxDetailsEditor.class).post (cashBook);
	}
}
