/*
 * Text cell editor for the activity table whose deactivate hands closing to
 * EditorUtils.closeEditor instead of the inherited deactivation.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.swt.ui.components.EditorUtils;

import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.widgets.Composite;

class ReadOnlyCellEditor extends TextCellEditor {
  
  final UserActivityDetailDialog dialog;
  
  ReadOnlyCellEditor(UserActivityDetailDialog dialog, Composite parent, int style) {
    super(parent, style);
    this.dialog = dialog;
  }
  
  @Override
  public void deactivate() {
    EditorUtils.closeEditor(this);
  }
  
}
