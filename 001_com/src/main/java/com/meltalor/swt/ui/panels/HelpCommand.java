/*
 * Command that, when executed, opens the help URL from UrlConstants, using the shell of the home
 * panel's root as the parent.
 */
package com.meltalor.swt.ui.panels;

import com.meltalor.UrlConstants;
import com.meltalor.swt.ui.SwtUiUtils;
import com.meltalor.h.actions.BaseAction;

class HelpCommand extends BaseAction {

  final HomePanel panel;

  HelpCommand(final HomePanel panel, final String label) {
    super(label);
    this.panel = panel;
  }

  @Override
  protected void execute() {
    SwtUiUtils.openUrl(this.panel.getRoot().getShell(), UrlConstants.getHelpUrl());
  }
}
