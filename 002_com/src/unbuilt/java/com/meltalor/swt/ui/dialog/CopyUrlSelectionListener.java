/*
 * Copy button handler for the browser-failure dialog: puts the dialog's web address on the system
 * clipboard as plain text.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CopyUrlSelectionListener extends SelectionAdapter {
  
  final OpenBrowserFailedDialog dialog;
  
  CopyUrlSelectionListener(OpenBrowserFailedDialog dialog) {
    this.dialog = dialog;
  }
  
  @Override
  public void widgetSelected(SelectionEvent e) {
    // A new Clipboard is created on the shell's display for each click.
    Clipboard clipboard = new Clipboard(dialog.getShell().getDisplay());
    TextTransfer transfer = TextTransfer.getInstance();
    // The data and transfer arrays are parallel, so the single string is offered in text format
    // only.
    clipboard.setContents(new Object[] { dialog.url },
        new Transfer[] { transfer });
  }
  
}
