package com.meltalor;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

/**
 * Shows the splash and disables the given button when selected
 */
final class ButtonDisableListener extends SelectionAdapter
{
    final Button button;

    /**
     * @param b the button which this listener will disable
     */
    ButtonDisableListener(Button b)
    {
        this.button = b;
    }

    /**
     * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
     */
    @Override
    public void widgetSelected(SelectionEvent event)
    {
        // The splash is shown first. The button then stays disabled, so it cannot trigger a second
        // splash.
        Main.showSplash();
        button.setEnabled(false);
    }
}
