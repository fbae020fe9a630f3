package com.meltalor.report.paging;

import com.meltalor.util.StateListener;

import org.eclipse.jface.action.ContributionItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Displays the reports current page index/total pages.
 * <p>
 * This class is called a 'selector' rather than a counter because there is a
 * drop-down list allowing the user to switch between pages.
 */
public class PageSelectorItem extends ContributionItem {

    PagedReportView pageModel;

    Combo combo;

    private StateListener pageListener = new SelectorUpdateListener(this);

    /**
     * May be set only once; a second call throws even with the same model.
     */
    public void setPageModel(PagedReportView pageModel) {
        if (this.pageModel != null)
            throw new IllegalStateException("Can only be set once");
        this.pageModel = pageModel;
        pageModel.getChangeNotifier().addListener(pageListener);
        refreshItems();
    }

    public void attachCanvas(PagedReportView pageModel) {
        setPageModel(pageModel);
    }

    /**
     * Uses the combo created in fill(), so fill() must run before any refresh. One label per entry
     * of the report's texts, numbered from 1, e.g. three entries give "Page 1" to "Page 3".
     */
    final void refreshItems() {
        if (pageModel == null || pageModel.getDocument() == null) {
            combo.setItems(new String[0]);
            combo.setEnabled(false);
        } else {
            String[] items = new String[pageModel.getDocument().getItems()
                    .size()];
            for (int i = 0; i < items.length; i++) {
                items[i] = "Page " + Integer.toString(i + 1);
            }
            combo.setItems(items);
            combo.select(pageModel.getPageIndex());
            combo.setEnabled(true);
        }
    }

    /**
     * The separator item is given the combo's packed width so the toolbar makes room for it.
     */
    public void fill(ToolBar toolBar, int index) {
        ToolItem item = new ToolItem(toolBar, SWT.SEPARATOR, index);
        combo = createCombo(toolBar);
        combo.addSelectionListener(new SelectorHandler(this));
        item.setWidth(combo.getSize().x);
        item.setControl(combo);
        refreshItems();
    }

    private Combo createCombo(ToolBar toolBar) {
        // Packed with a sample label so the combo is wide enough for page labels.
        Combo combo = new Combo(toolBar, SWT.DROP_DOWN | SWT.READ_ONLY);
        combo.setItems(new String[] { "Page 888" });
        combo.select(0);
        combo.setVisibleItemCount(12);
        combo.pack();
        combo.setEnabled(false);
        return combo;
    }

    public void dispose() {
    }
}
