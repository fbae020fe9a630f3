/*
 * Mirrors the selection of the DetailPanel's tree into its detail model, and calls the panel's
 * open on a default selection such as a double-click.
 */
package com.meltalor.swt.ui.panels;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.TreeItem;

class TreeSelectionListener implements SelectionListener {
  final DetailPanel panel;

  TreeSelectionListener(final DetailPanel panel) {
    this.panel = panel;
  }

  @Override
  public void widgetSelected(final SelectionEvent e) {
    TreeItem[] items = this.panel.tree.getSelection();
    // Only the first selected item counts; an empty selection clears the model's selected node.
    TreeItem selection = items.length == 0 ? null : items[0];

    this.panel.detailModel.setSelectedNode(selection == null ? null : this.panel.nodeFor(selection));
  }

  @Override
  public void widgetDefaultSelected(final SelectionEvent e) {
    this.panel.open();
  }
}
