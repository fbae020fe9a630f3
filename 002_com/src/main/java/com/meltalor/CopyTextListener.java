/*
 * Copies all of Main.debugText to the system clipboard as plain text each time the widget is
 * selected, and does nothing when that text is empty.
 */
package com.meltalor;

import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Copies the debug text to the clipboard
 */
final class CopyTextListener extends SelectionAdapter
{
    /**
     * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
     */
    @Override
    public void widgetSelected(SelectionEvent event)
    {
        String copyText = Main.debugText.getText();
        // An empty string returns early, so no Clipboard is created and any earlier clipboard
        // contents stay as they were.
        if (copyText.length() == 0)
        {
            return;
        }

        // copy to clipboard
        Clipboard clipboard = new Clipboard(Main.display);
        TextTransfer textTransfer = TextTransfer.getInstance();
        clipboard.setContents(new Object[] { copyText },
                new Transfer[] { textTransfer });
        // Each Clipboard holds native resources, so the one created for this click is disposed as
        // soon as its contents are set.
        clipboard.dispose();
    }
}
