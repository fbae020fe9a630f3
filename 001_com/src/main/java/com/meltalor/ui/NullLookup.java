/*
 * Editor with no lookup behaviour. It is built with no subject, registry or binding class, and its
 * title is empty. Matching, resolving, parsing, the type name and item text all throw
 * UnsupportedOperationException.
 */
package com.meltalor.ui;

import com.meltalor.allocation.ListProvider;

public class NullLookup extends Editor {
    public NullLookup(NameSelection model) {
        // The cast picks the constructor overload that takes a ContextRegistry for the null
        // argument.
        super(model,null,(ContextRegistry)null,null);
    }

    @Override
    protected boolean matches(String enteredText,ContextRegistry listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected ListProvider resolve(String enteredText) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected ListProvider parseValue(String enteredText) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String newTitle() {
        return "";
    }

    @Override
    public String getTypeName() {
        throw new UnsupportedOperationException();
    }

    protected String describeString(String item) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected String textOf(Object item) {
        return describeString((String)item);
    }
}
