package com.meltalor.allocation;

import com.meltalor.util.ChangeSource;
import com.meltalor.util.ListenerList;

public class FieldRegistry
{
    private ListenerList errors = new ListenerList();

    public ChangeSource getErrors()
    {
        return errors;
    }

    public void register(FieldKind fieldKind)
    {
        // Each registered kind is sent to the listeners of the list that getErrors returns.
        errors.notifyStateChanged(fieldKind);
    }

    public void insertField(FieldKind fieldKind)
    {
        register(fieldKind);
    }
}
