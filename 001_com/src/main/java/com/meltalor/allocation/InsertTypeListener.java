/*
 * Connects the field panel's state notifications to InsertTextFieldAction. Each reported state is
 * cast to a FieldKind and inserted, so an argument of any other type fails with
 * ClassCastException.
 */
package com.meltalor.allocation;

import com.meltalor.util.StateListener;

class InsertTypeListener
        implements StateListener
{
    final InsertTextFieldAction action;

    InsertTypeListener(InsertTextFieldAction action)
    {
        this.action = action;
    }

    public void onElementChosen(FieldKind type)
    {
        action.insertElement(type);
    }

    @Override
    public void stateChanged(Object arg)
    {
        onElementChosen((FieldKind) arg);
    }
}
