/*
 * Reacts to selection in the report tree of a ReportsPane. A single selection asks the navigator
 * to show the chosen report, and a default selection runs the navigator's EDIT worker. Both paths
 * read the node from the first selected item's data, so category rows, which carry no data, are
 * ignored.
 */
package com.meltalor.swt.ui.panel;

import com.meltalor.ui.ActionId;
import com.meltalor.ui.action.Worker;
import com.meltalor.ui.navigation.ReportNode;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.TreeItem;

class AccountTreeSelectionListener implements SelectionListener {

    final ReportsPane pane;

    AccountTreeSelectionListener(ReportsPane pane) {
        this.pane = pane;
    }

    public void widgetSelected(SelectionEvent ev) {
        ReportNode node = selectedNode();
        if (node == null) {
            return;
        }
        // on mac, post a synthetic left mouse-up event after the tree selection
        if (SwtHackUtils.isMac) {
            Event event = new Event();
            event.type = SWT.MouseUp;
            event.button = 1;
            pane.container.getDisplay().post(event);
        }
        pane.model.showReport(node);
    }

    private ReportNode selectedNode() {
        TreeItem[] items = pane.accountTree.getSelection();
        // The tree is SWT.SINGLE, so at most one item is selected; an empty selection yields null.
        if (items.length == 0) {
            return null;
        }
        return (ReportNode) items[0].getData();
    }

    public void widgetDefaultSelected(SelectionEvent ev) {
        if (selectedNode() == null) {
            return;
        }
        // double clicked on the selected item
        Worker worker = pane.model.getActions().get(ActionId.EDIT);
        // A disabled EDIT worker is skipped silently instead of being run.
        if (worker.isEnabled()) {
            worker.run();
        }
    }
}
