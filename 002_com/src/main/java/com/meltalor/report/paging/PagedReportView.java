/*
 * Shows one page of a TextSource at a time: the document's items are the pages, and pageIndex
 * picks the one getPage returns. Setting a document always resets to page 0, and both setters
 * refresh the view afterwards.
 */
package com.meltalor.report.paging;

import com.meltalor.report.ReportPage;
import com.meltalor.report.TextSource;

import java.util.List;

import org.eclipse.swt.widgets.Composite;

public class PagedReportView extends PageView {

    private TextSource document;

    private int pageIndex =0;

    public PagedReportView(Composite composite, int style) {
        super(composite, style);
        // Starts with no document, so getPage returns null until one is set.
        setDocument((TextSource)null);
    }

    public void setDocument(TextSource document) {
        // Reset before the new document is installed, so an index from a longer document is not
        // carried over.
        this.pageIndex =0;
        this.document = document;
        refresh();
    }
    public void setPageIndex(int pageIndex) {
        // Not range-checked: an index at or past the item count makes getPage throw.
        this.pageIndex = pageIndex;
        refresh();
    }
    public int getPageIndex() {
        return pageIndex;
    }
    public TextSource getDocument() {
        return document;
    }
    /** Shows the pages of a rendered report, from the first. */
    public void setPages(TextSource pages) {
        setDocument(pages);
    }
    protected ReportPage getPage() {
        if (document == null) return null;
        final List items = document.getItems();
        // Example: with 3 pages, index 3 throws IllegalStateException.
        if (pageIndex >= items.size()) {
            throw new IllegalStateException("Page Num was "+ pageIndex +" but must be less than " + items.size());
        }
        return (ReportPage) items.get(pageIndex);
    }


}
