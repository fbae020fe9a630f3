/*
 * Table column for the activity detail dialog that shows each change's field name. getColumnText
 * casts without checking, so every element must be an ActivityChange. fieldNameOf is the protected
 * hook a subclass can override.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.core.model.ActivityChange;
import com.meltalor.swt.ui.components.ColumnBase;

import org.eclipse.jface.viewers.ColumnViewer;

class FieldNameColumn extends ColumnBase {
  
  final UserActivityDetailDialog dialog;
  
  FieldNameColumn(UserActivityDetailDialog dialog, ColumnViewer viewer, int alignment,
      String header, int width) {
    super(viewer, alignment, header, width);
    this.dialog = dialog;
  }
  
  protected String fieldNameOf(ActivityChange row) {
    return row.getFieldName();
  }
  
  @Override
  protected String getColumnText(Object element) {
    return fieldNameOf((ActivityChange)element);
  }
  
}
