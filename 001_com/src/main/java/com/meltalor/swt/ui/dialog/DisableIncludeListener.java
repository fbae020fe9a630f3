/*
 * Unticks and disables the wizard's include-changes checkbox whenever the button it listens to,
 * the other-software radio in VatSubmitPage, reports a selection.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class DisableIncludeListener extends SelectionAdapter {
  final VatSubmitPage page;

  DisableIncludeListener(VatSubmitPage page) {
    this.page = page;
  }

  @Override
  public void widgetSelected(SelectionEvent e) {
    page.owner.includeChangesButton.setSelection(false);
    page.owner.includeChangesButton.setEnabled(false);
  }
}
