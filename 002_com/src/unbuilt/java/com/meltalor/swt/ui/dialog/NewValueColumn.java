/*
 * Value column for the activity detail dialog that shows each change's new value. The cell editor,
 * editor support, header text and width go to the ValueColumn base, which calls valueOf for the
 * text.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.core.model.ActivityChange;
import com.meltalor.swt.ui.components.EditorSupport;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;

class NewValueColumn extends ValueColumn {
  
  final UserActivityDetailDialog dialog;
  
  NewValueColumn(UserActivityDetailDialog dialog, TableViewer viewer,
      TextCellEditor cellEditor,
      EditorSupport editorSupport, String text, int width) {
    super(viewer, cellEditor, editorSupport, text, width);
    this.dialog = dialog;
  }
  
  @Override
  protected String valueOf(ActivityChange row) {
    return row.getNewValue();
  }
  
}
