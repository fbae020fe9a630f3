/*
 * Prints the contact list panel as a table. createData takes the panel's visible items and
 * session, and titles the report with the contact type name plus "s". getColumns reuses the
 * panel's columns, and each cell is formatted by its item for that column.
 */
package com.meltalor.h.home;

import com.meltalor.business.history.Workspace;
import com.meltalor.ui.ContactColumn;
import com.meltalor.ui.ContactListItem;
import com.meltalor.h.receipt.ItemListReport;
import com.meltalor.h.receipt.NoticeData;
import com.meltalor.h.keys.ColumnDefinition;

import java.util.List;

class CustomerReportMode extends ItemListReport {
    final ContactListPanel owner;
    
    CustomerReportMode(ContactListPanel owner, String stem, String title) {
        super(stem, title);
        this.owner = owner;
    }

    @Override
    public NoticeData createData(boolean previewOnly, boolean showGroupAccounts) {
        List list = owner.contacts.getVisibleItems();
        Workspace session = owner.contacts.getSession();
        return buildListData(owner.getContactTypeName() + "s", session, list, showGroupAccounts);
    }

    @Override
    public List getColumns() {
        return owner.contacts.getColumns();
    }
    
    protected String formatTitle(ContactColumn contactColumn, ContactListItem item) {
        return item.formatFor(contactColumn);
    }

    @Override
    protected String formatCell(ColumnDefinition definition, Object item) {
        // The casts assume every column is a ContactColumn and every row is a ContactListItem, as
        // supplied by getColumns and createData.
        return formatTitle((ContactColumn)definition, (ContactListItem)item);
    }
}
