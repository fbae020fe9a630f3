/*
 * Replaces Main.args with a one-element array that holds the text of the latest event, so each
 * event overwrites the one before.
 */
package com.meltalor;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Text Listener
 */
final class TextEventListener implements Listener
{
    /**
     * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
     */
    @Override
    public void handleEvent(Event event)
    {
        String[] temp = {event.text};
        Main.args = temp;
    }
}
