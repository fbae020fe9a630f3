/*
 * Turns a mouse release on the note into the panel's toggle-inactive command.
 */
package com.meltalor.swt.ui.panels;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

/**
 * A click on the inactive-contacts note shows or hides the inactive contacts.
 */
class InactiveNoteClickListener extends MouseAdapter {
  final ContactListPanel panel;

  InactiveNoteClickListener(final ContactListPanel panel) {
    this.panel = panel;
  }

  @Override
  public void mouseUp(final MouseEvent e) {
    // While the command is disabled, the click is ignored rather than performed.
    if (this.panel.toggleInactiveCommand.isEnabled()) {
      this.panel.toggleInactiveCommand.perform();
    }
  }
}
