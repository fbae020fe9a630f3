/*
 * Hands every caller the same listener list, created with the object, as the change source for
 * amount-format changes.
 */
package com.meltalor.allocation;

import com.meltalor.util.ChangeSource;
import com.meltalor.util.ListenerList;

public class DefaultSchemeContext implements ListProvider {
    private ListenerList listeners = new ListenerList();

    @Override
    public ChangeSource newAmountFormat() {
        return listeners;
    }
}
