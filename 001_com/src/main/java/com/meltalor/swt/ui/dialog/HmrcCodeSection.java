/*
 * Binds the HMRC code combo to its SelectableList and, on each selection change, has the owning
 * HmrcCodeDialog recompute which sections are enabled.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.widgets.Composite;

import com.meltalor.allocation.SelectableList;

class HmrcCodeSection extends SelectionCombo
{
  final HmrcCodeDialog dialog;

  HmrcCodeSection(HmrcCodeDialog dialog, Composite parent, SelectableList model)
  {
    super(parent, model);
    this.dialog = dialog;
  }

  @Override
  protected void onSelectionChanged()
  {
    dialog.updateEnabledState();
  }
}
