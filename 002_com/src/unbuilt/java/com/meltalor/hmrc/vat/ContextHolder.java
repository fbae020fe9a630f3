/*
 * Wraps a dialog context so it can be passed wherever a ContextProvider is expected. Validate
 * rejects a null context at construction with IllegalArgumentException.
 */
package com.meltalor.hmrc.vat;

import org.apache.commons.lang.Validate;

import com.meltalor.ui.ContextProvider;
import com.meltalor.ui.DialogContext;

public class ContextHolder implements ContextProvider
{
    public final DialogContext context;

    public ContextHolder(DialogContext context)
    {
        Validate.notNull(context);

        this.context = context;
    }

    @Override
    public DialogContext getContext()
    {
        return context;
    }
}
