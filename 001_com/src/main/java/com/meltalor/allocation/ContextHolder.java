/*
 * Wraps a dialog context for code that needs a ContextOwner. A null context is rejected at
 * construction.
 */
package com.meltalor.allocation;

import org.apache.commons.lang.Validate;

import com.meltalor.ui.ContextOwner;
import com.meltalor.ui.DialogContext;

public class ContextHolder implements ContextOwner
{
	public final DialogContext context;
	
	public ContextHolder(DialogContext context)
	{
		Validate.notNull(context);
		this.context=context;
	}

	@Override
	public DialogContext getContext()
	{
		return(context);
	}
}
