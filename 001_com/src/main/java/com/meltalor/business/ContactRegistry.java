/*
 * Manages the set of contacts through a store that assigns IDs, keeps contacts findable by ID and
 * name, and publishes change events. Creation, updates and deletion pass a ChangeListener to the
 * store; deletion is first checked by the usage tracker. getOrCreate makes contacts with a marker
 * in the name and IDs from its own counter, and renumberAll later renames them to free names and
 * passes that counter to the store. findConflict and failDuplicate share the last two names looked
 * up to build the duplicate error message.
 */
package com.meltalor.business;

import com.meltalor.business.accounts.DuplicateCodecException;
import com.meltalor.business.sorting.NullsOrderComparator;
import com.meltalor.business.sorting.SortKeyProvider;
import com.meltalor.util.Callback;
import com.meltalor.util.ChangeDescriptions;
import com.meltalor.util.ChangeListener;
import com.meltalor.util.ChangeSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class ContactRegistry {
    /**
     * ID counter advanced only by getOrCreate; it starts at the bottom of the contact ID range the
     * store reserves, and renumberAll hands it to the store.
     */
    private int nextId = 10001;
    private InvoiceValidators usageTracker = new InvoiceValidators();
    /**
     * Static, so every registry and its store share one monitor, which is also used when
     * dispatching notifications.
     */
    public static final Object lock = new Object();
    private final JobCollectionBase store;
    private static final SortKeyProvider defaultComparator = new ContactSortKeyProvider();

    public ContactRegistry() {
        this(1);
    }

    public ContactRegistry(int startId) {
        // The store keeps a reference back to this registry.
        store = new ContactStore(this, startId, lock);
    }

    public Contact2 createContact(int id, ContactDetails details, ChangeListener changes) {
        Contact2 newContact = new Contact2(id, details);
        store.addItem(newContact, changes);
        return newContact;
    }

    public List getContacts() {
        return getSortedContacts(createDefaultSorter());
    }

    public static NullsOrderComparator createDefaultSorter() {
        return new NullsOrderComparator(true, defaultComparator,
                defaultComparator);
    }

    public List getSortedContacts(Comparator comparator) {
        // Sorts a copy so the store's own order is untouched.
        List contacts = new ArrayList(store.getItems());
        Collections.sort(contacts, comparator);
        return contacts;
    }
    
    public List getContactsView() {
        // Wraps the store's list without copying or sorting it.
        return Collections.unmodifiableList( store.getItems() );
    }

    public void deleteContact(Contact2 contact, ChangeListener changes,
            boolean sortedIterator) {
        // If the usage check refuses, IllegalStateException is thrown and nothing is removed.
        if (!usageTracker.canDelete(contact))
            throw new IllegalStateException("Cannot delete contact: "
                    + contact.getName());
        if (contact != null)
            store.removeItem(contact, changes, sortedIterator);
    }

    public void updateContact(Contact2 contact, ContactDetails newDetails, ChangeListener changes) {
        // The store renames the entry under the new name, with the new details wrapped in an
        // AdvancePaymentEntry built from this registry and the contact.
        store.renameItem(contact, newDetails.name, new AdvancePaymentEntry(
                this, contact, newDetails), changes);
    }

    public Contact2 getContact(int id) {
        return (Contact2) store.findById(id);
    }

    public Contact2 findByKey(String key) {
        return (Contact2) store.findByName(key);
    }

    public Contact2 findByName(String name) {
        return findByKey(name);
    }

    public ChangeSource getChangeNotifier() {
        return store.getChangeLog();
    }

    public static void notifyListeners(Object source,
            Callback callback) {
        ChangeDescriptions.dispatch(source, callback, lock);
    }

    public void recordChanges(ChangeListener changes) {
        changes.addListeners(store.getChangeLog());
    }

    public void addObserver(ContactValidator observer) {
        usageTracker.addValidator(observer);
    }

    public Contact2 createSupplier(String name) {
        return getOrCreate(name, ContactType.SUPPLIER);
    }

    // Contacts created here carry a marker suffix until renumberAll gives them a free name
    public Contact2 getOrCreate(String name, ContactType type) {
        Contact2 contact = findByKey(name + "A577438957W43564356");
        if (contact == null) {
            ContactDetails details = new ContactDetails();
            details.name = name + "A577438957W43564356";
            details.type = type;
            // IDs here come from the local counter, not from the store's allocateId.
            contact = createContact(nextId++, details, new ChangeListener());
        }
        return contact;
    }

    @SuppressWarnings("unchecked")
    public void renumberAll() {
        List<Contact2> contacts = store.getItems();
        for (Iterator iterator = contacts.iterator(); iterator.hasNext();) {
            Contact2 contact = (Contact2) iterator.next();
            String name = contact.getName();
            // Only names still carrying the marker are renamed; the others are left as they are.
            int index = name.indexOf("A577438957W43564356");
            if (index != -1) {
                ContactDetails details = contact.getDetails();
                String baseName = name.substring(0, index);
                int i = 1;
                // Tries the base name, then base2, base3 and so on until findByKey finds no
                // contact; e.g. if "Acme" is taken but "Acme2" is free, the contact becomes
                // "Acme2".
                do {
                    String succ = i == 1 ? "" : Integer.toString(i);
                    String newName = baseName + succ;
                    if (findByKey(newName) == null) {
                        details.name = newName;
                        updateContact(contact, details, new ChangeListener());
                        break;
                    }
                    i++;
                } while (true);
            }
        }
        // Passes the counter advanced by getOrCreate on to the store.
        store.setNextId(nextId);
    }

    public Conflict getUsage(Contact2 contact) {
        return usageTracker.getConflict(contact);
    }

    public int getSize() {
        return store.getNextId();
    }

    public int getCount() {
        return store.allocateId();
    }

    public Contact2 findConflict(String name, Contact2 contact) {
        // The name is recorded so a following failDuplicate can report it.
        trackKey(name);
        Contact2 otherContact = (Contact2) store.findByName(name);
        // Finding the contact itself is not a conflict, so keeping a contact's current name
        // passes.
        if (otherContact == contact)
            return null;
        else
            return otherContact;
    }

    public void failDuplicate(String name) {
        // The message includes the last two names given to trackKey, to show which lookups came
        // before the failure.
        throw new DuplicateCodecException(
                "Entity with name \""
                        + name
                        + "\" already exists [last='"
                        + lastKey
                        + "', secondlast='"
                        + previousKey + "']");
    }

    private String lastKey = null;
    private String previousKey = null;

    public void trackKey(String name) {
        previousKey = lastKey;
        lastKey = name;
    }

    // Other names that callers use.
    public Contact2 add(int id, ContactDetails details, ChangeListener changes) { return createContact(id, details, changes); }
    public Contact2 findById(int id) { return getContact(id); }
    public Contact2 get(int id) { return getContact(id); }
    public Contact2 findContact(String name) { return findByKey(name); }
    public int nextId() { return store.allocateId(); }
    public int nextIndex() { return store.allocateId(); }
    public void remove(Contact2 contact, ChangeListener changes, boolean sortedIterator) { deleteContact(contact, changes, sortedIterator); }
    public void applyState(Contact2 contact, ChangeListener changes, boolean sortedIterator) { deleteContact(contact, changes, sortedIterator); }

    // Other names that callers use.
    public List getAll() { return getContacts(); }
    public Contact2 findParty(String name) { return findByName(name); }
    public ChangeSource getListeners() { return getChangeNotifier(); }
}
