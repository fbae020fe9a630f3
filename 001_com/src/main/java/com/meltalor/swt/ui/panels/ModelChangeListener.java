/*
 * Saves the visible column layout after each change of a column list: the current columns are
 * stored through LayoutPersistence under the model name, whatever the event source.
 */
package com.meltalor.swt.ui.panels;

import com.meltalor.swt.ui.LayoutPersistence;
import com.meltalor.util.StateListener;

class ModelChangeListener implements StateListener {

  final String modelName;
  final ModelTableColumns columns;

  ModelChangeListener(final ModelTableColumns columns, final String modelName) {
    this.columns = columns;
    this.modelName = modelName;
  }

  @Override
  public void stateChanged(final Object source) {
    LayoutPersistence.saveVisibleColumns(this.modelName, this.columns.model.getColumns());
  }
}
