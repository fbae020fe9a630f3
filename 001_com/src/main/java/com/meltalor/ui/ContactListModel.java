/*
 * Holds the visible, sorted and filtered rows of a contact list for one contact type, plus the
 * selected row indexes. Every change of sort order, archive filter or underlying contacts goes
 * through rebuild. Rebuild takes the selected contacts first, rebuilds and sorts the rows, maps
 * those contacts back to their new indexes and fires both listener lists. Selection is stored as
 * row indexes into visibleItems, so any code that replaces visibleItems must restore the selection
 * in the same step, or the stored indexes may point at the wrong rows.
 */
package com.meltalor.ui;

import com.meltalor.business.Contact2;
import com.meltalor.business.ContactType;
import com.meltalor.business.LineAmountCache;
import com.meltalor.business.accounts.Amount;
import com.meltalor.business.history.Workspace;
import com.meltalor.h.keys.ColumnList;
import com.meltalor.util.ChangeSource;
import com.meltalor.util.ListenerList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.lang.Validate;

public class ContactListModel {
    /**
     * Integer row positions into visibleItems, not contacts; getSelectedContacts turns them back
     * into contacts.
     */
    private List selectedIndexes=new ArrayList();
    /**
     * Null until the constructor's first rebuild; after that it always holds a list.
     */
    private List visibleItems=null;
    private ListenerList selection=new ListenerList();
    private ListenerList selectionChanges=new ListenerList();
    private final ColumnList groups;
    private final Workspace dataSource;
    private final ContactType contactType;
    private SortState sortState;
    private boolean showArchived=false;
    private final boolean allowsEditing;
    /**
     * Set by each rebuild when any contact of this type is archived, even if archived rows are
     * hidden.
     */
    private boolean anyArchived;

    public ContactListModel(Workspace session,ContactType type,ListenerList listeners,boolean allowsEditing) {
        this.allowsEditing=allowsEditing;
        Validate.notNull(session);
        Validate.notNull(listeners);
        Validate.notNull(type);
        contactType=type;
        dataSource=session;
        // The model registers with the session's contacts so that outside changes trigger a
        // rebuild through ContactListListener.
        session.getContacts().getListeners().add(new ContactListListener(this));
        groups=createGroups();
        // This also runs the first rebuild. It works while visibleItems is still null because
        // getSelectedContacts only walks the empty index list.
        applySortState(new SortState(ContactColumn.NAME,true));
    }

    private ColumnList createGroups() {
        List columns=new ArrayList(ContactColumn.all());
        // Drops the columns that belong to the other contact type, so a customer list loses the
        // three supplier columns.
        columns.removeAll(columnsFor(contactType));
        List ungrouped=Arrays.asList(new ContactColumn[] {
            ContactColumn.NAME,ContactColumn.CONTACT,ContactColumn.PHONE,ContactColumn.EMAIL,ContactColumn.BALANCE
        });
        return new ColumnList(columns,ungrouped);
    }

    // Columns that do not apply to the given contact type
    private static List columnsFor(ContactType type) {
        if (type==ContactType.CUSTOMER) {
            return Arrays.asList(new ContactColumn[] {ContactColumn.SUPPLIER_CODE,ContactColumn.SUPPLIER_VAT_NUMBER,ContactColumn.SUPPLIER_ADDRESS});
        }
        return Arrays.asList(new ContactColumn[] {ContactColumn.CUSTOMER_CODE,ContactColumn.CUSTOMER_VAT_NUMBER,ContactColumn.CUSTOMER_BILL_TO_ADDRESS,ContactColumn.CUSTOMER_SALUTATION,ContactColumn.CUSTOMER_SHIP_TO_ADDRESS});
    }

    private void applySortState(SortState state) {
        // The selected contacts must be read before sortState changes and the rebuild runs,
        // because they are computed from the old row indexes.
        List selected=getSelectedContacts();
        sortState=state;
        rebuild(selected);
    }

    final void rebuild(List selected) {
        visibleItems=new ArrayList();
        anyArchived=false;
        // Walks every contact in the session and keeps only those of this list's type.
        for(Contact2 contact:(List<Contact2>)dataSource.getContacts().getAll()) {
            if (contact.getType()!=contactType) {
                continue;
            }
            if (contact.isArchived()) {
                anyArchived=true;
                // Archived contacts still set anyArchived before being skipped, so hasArchived can
                // report them while they are hidden.
                if (!showArchived) {
                    continue;
                }
            }
            LineAmountCache lineAmounts=dataSource.getBusiness().lineAmounts;
            visibleItems.add(new ContactListItem(contact,lineAmounts));
        }
        finishRebuild(selected);
    }

    private void finishRebuild(List selected) {
        // Sorting must come before restoreSelection, because indexes are looked up in the final
        // row order. For example, if contact X was row 0 and the sort puts it at row 3, the
        // selection becomes [3].
        Collections.sort(visibleItems,sortState.comparator);
        restoreSelection(selected);
        // Both listener lists fire after every rebuild, whether or not the selection changed.
        selection.fireChanged();
        selectionChanges.fireChanged();
    }

    public List getVisibleItems() {
        return visibleItems;
    }

    public void setSelectedItems(List items) {
        applySelectionIndexes(items);
        selectionChanges.fireChanged(getSelectedContact());
    }

    private void applySelectionIndexes(List value) {
        // AccountLookups.checkIndexes receives the new indexes and the row count, and the old
        // selection is cleared only after that call.
        AccountLookups.checkIndexes(value,getVisibleItems().size());
        selectedIndexes.clear();
        selectedIndexes.addAll(value);
    }

    public ChangeSource getSelection() {
        return selection;
    }

    public String getFilterSummary() {
        Amount amount=Amount.ZERO;
        for(ContactListItem item:(List<ContactListItem>)getVisibleItems()) {
            amount=amount.add(item.contact.getBalance());
        }
        // Sums the balances of visible rows only, so hidden archived contacts are left out.
        // contactType.flipSign is passed to the formatter.
        return Formats.formatAmount(amount,contactType.flipSign);
    }

    public Contact2 getSelectedContact() {
        List selected=getSelectedContacts();
        // Returns null both when nothing is selected and when more than one contact is selected.
        return (selected.size()==1) ? (Contact2)selected.get(0) : null;
    }

    public List getSelectedContacts() {
        List result=new ArrayList();
        for(Integer index:(List<Integer>)selectedIndexes) {
            result.add(((ContactListItem)getVisibleItems().get(index.intValue())).contact);
        }
        return result;
    }

    private void restoreSelection(List selected) {
        // Matching uses a HashSet, so it depends on the contacts' equals and hashCode. A selected
        // contact that is no longer visible simply drops out of the selection.
        HashSet contacts=new HashSet(selected);
        List indexes=new ArrayList();
        for(int i=0;i<visibleItems.size();i++) {
            if (contacts.contains(((ContactListItem)visibleItems.get(i)).contact)) {
                indexes.add(new Integer(i));
            }
        }
        applySelectionIndexes(indexes);
    }

    public ChangeSource getSelectionChanges() {
        return selectionChanges;
    }

    public List getSelectedItems() {
        // The read-only view wraps the live list, so it reflects later selection changes.
        return Collections.unmodifiableList(selectedIndexes);
    }

    public Workspace getSession() {
        return dataSource;
    }

    public ContactType getContactType() {
        return contactType;
    }

    public ContactColumn getSortColumn() {
        return sortState.column;
    }

    public boolean isSortAscending() {
        return sortState.ascending;
    }

    public List getColumns() {
        return groups.getColumns();
    }

    public ColumnList getGroups() {
        return groups;
    }

    public ColumnList getCommandTarget() {
        return groups;
    }

    public boolean isShowArchived() {
        return showArchived;
    }

    public void setShowArchived(boolean showArchived) {
        // The selection is captured before the flag changes; a selected archived contact that
        // becomes hidden is removed from the selection.
        List selected=getSelectedContacts();
        this.showArchived=showArchived;
        rebuild(selected);
    }

    public boolean hasArchived() {
        return anyArchived;
    }

    public boolean allowsEditing() {
        return allowsEditing;
    }

    public void setSort(ContactColumn type,boolean newValue) {
        applySortState(new SortState(type,newValue));
    }
}
