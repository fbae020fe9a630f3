/*
 * Keeps a list of items with unique ids and case-insensitively unique names, and hands out ids
 * from a running counter. It reports each add, removal and rename to a ChangeListener, together
 * with the change log and owner. Subclasses supply how to read an item's id and name. An id must
 * be allocated before an item using it is added, and only the most recently allocated id can be
 * given back on removal.
 */
package com.meltalor.business;

import com.meltalor.business.accounts.DuplicateCodecException;
import com.meltalor.util.ChangeDescriptions;
import com.meltalor.util.ChangeListener;
import com.meltalor.util.Checks;
import com.meltalor.util.ListenerList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

public abstract class JobCollectionBase {
    private int nextId;

    private List items = new ArrayList();

    private final Object owner;

    private final ListenerList changeLog = new ListenerList();

    public JobCollectionBase(int nextId, Object owner) {
        this.nextId = nextId;
        this.owner = owner;
    }

    public int getNextId() {
        return nextId;
    }

    public ListenerList getChangeLog() {
        return changeLog;
    }

    /**
     * Returns the current counter and then advances it: with nextId 5 this returns 5 and leaves 6.
     */
    public int allocateId() {
        int id = nextId;
        nextId = computeNextId();
        return id;
    }

    protected int computeNextId() {
        return nextId + 1;
    }

    protected int previousId() {
        return nextId - 1;
    }

    void setNextId(int id) {
        nextId = id;
    }

    /**
     * Only the id just below the counter can be rolled back: with nextId 6, deleting id 5 sets the
     * counter back to 5.
     */
    private void rollbackId(int idToDelete) {
        int newId = previousId();
        Checks.requireEqual(newId, idToDelete);
        nextId = newId;
    }

    /**
     * The checks run before the list is touched, so a rejected item leaves the collection
     * unchanged and nothing is reported.
     */
    protected void addItem(Object item, ChangeListener listener) {
        checkNameUnique(getItemName(item));
        checkIdUnique(getItemId(item));
        checkIdRange(getItemId(item));
        items.add(item);
        listener.putValue(changeLog, owner, ChangeDescriptions.added(item));
    }

    private void checkNameUnique(String name) {
        if (containsName(name)) {
            throwDuplicateName(name);
        }
    }

    private void throwDuplicateName(String name) {
        throw new DuplicateCodecException("Entity with name \"" + name + "\" already exists");
    }

    private void checkIdUnique(int id) {
        Object existing = findById(id);
        if (existing != null)
            throw new IllegalArgumentException("ID already exists: " + id);
    }

    public Object findById(int id) {
        for (Iterator iter = items.iterator(); iter.hasNext();) {
            Object item = iter.next();
            int itemId = getItemId(item);
            if (itemId == id)
                return item;
        }
        return null;
    }

    protected abstract int getItemId(Object item);

    protected abstract String getItemName(Object item);

    /**
     * An id at or above the counter has not been allocated yet: with nextId 6, id 6 is refused.
     */
    protected void checkIdRange(int id) {
        verifyIdBelow(id, nextId);
    }

    private static void verifyIdBelow(int id, int nextId) {
        if (id >= nextId)
            throw new IllegalArgumentException("Id is " + id + " but must be less than " + nextId);
    }

    public boolean containsName(String name) {
        return findByName(name) != null;
    }

    public Object findByName(String name) {
        for (Iterator iter = items.iterator(); iter.hasNext();) {
            Object item = iter.next();
            if (getItemName(item).compareToIgnoreCase(name) == 0)
                return item;
        }
        return null;
    }

    /**
     * The counter is rolled back before the item is removed and before the change is reported.
     */
    protected void removeItem(Object item, ChangeListener listener, boolean recentlyAllocated) {
        if (recentlyAllocated) {
            rollbackId(getItemId(item));
        }
        items.remove(item);
        listener.putValue(changeLog, owner, ChangeDescriptions.removed(item));
    }

    public List getItems() {
        return Collections.unmodifiableList(items);
    }

    public void checkRenameUnique(Object item, String newName) {
        // The item's own name does not count, so changing only its case is allowed.
        if (isNameTakenByOther(item, newName))
            throwDuplicateName(newName);
    }

    public boolean isNameTakenByOther(Object item, String name) {
        Object takenByOther = findByName(name);
        return takenByOther != null && takenByOther != item;
    }

    public void renameItem(Object item, String newName, Runnable renamer, ChangeListener listener) {
        checkRenameUnique(item, newName);
        String oldName = getItemName(item);
        // The renamer makes the actual change; afterwards the name must equal newName exactly, and
        // the old name captured earlier is sent with the rename notice.
        renamer.run();
        Validate.isTrue(getItemName(item).equals(newName));
        listener.putValue(changeLog, owner, ChangeDescriptions.renamed(item, oldName));
    }

}
