/*
 * Ticks and re-enables the wizard's include-changes checkbox when the direct-submit radio it
 * listens to is selected, undoing the state set by DisableIncludeListener.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class EnableIncludeListener extends SelectionAdapter {
  final VatSubmitPage page;

  EnableIncludeListener(VatSubmitPage page) {
    this.page = page;
  }

  @Override
  public void widgetSelected(SelectionEvent e) {
    page.owner.includeChangesButton.setSelection(true);
    page.owner.includeChangesButton.setEnabled(true);
  }
}
