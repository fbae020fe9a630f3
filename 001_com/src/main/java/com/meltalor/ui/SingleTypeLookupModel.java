/*
 * Name selection whose subclasses state the single contact type they list; ContactLookup treats a
 * null type as meaning both types.
 */
package com.meltalor.ui;

import com.meltalor.business.ContactType;
import com.meltalor.business.history.Workspace;

public abstract class SingleTypeLookupModel extends NameSelection {
    public SingleTypeLookupModel(Workspace session,String text) {
        super(session,text);
    }

    protected abstract ContactType getContactType();
}
