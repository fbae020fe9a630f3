/*
 * Editor for picking, creating, opening and deleting contacts by name, backed by a
 * SingleTypeLookupModel whose contact type may be null. A null type lists both customers and
 * suppliers. In that case creating a new contact is refused and the type name shown is generic.
 * Opening an existing contact runs a ContactLookupTask through the parent's refresh throttle,
 * instead of the base resolve path, which here throws.
 */
package com.meltalor.ui;

import com.meltalor.allocation.ContactEditor;
import com.meltalor.allocation.ListProvider;
import com.meltalor.business.Contact2;
import com.meltalor.business.ContactType;
import com.meltalor.business.history.Workspace;
import com.meltalor.h.actions.DeleteEntityAction;
import com.meltalor.util.ChangeSource;

public class ContactLookup extends Editor {
    public ContactLookup(SingleTypeLookupModel model,ChangeSource subject,ScreenContext parent) {
        super(model,subject,parent,ContactEditor.class);
    }

    @Override
    protected void deleteNamed(String newText) {
        Workspace session=model.getSession();
        Contact2 contact=session.getContacts().findByName(newText);
        DeleteEntityAction delete=new DeleteEntityAction(parent,session,contact);
        // ContactLookupCallback clears the typed name once the delete reports a result.
        delete.addCallback(new ContactLookupCallback(this));
        delete.save();
    }

    private SingleTypeLookupModel getDataSource() {
        return (SingleTypeLookupModel)model;
    }

    private ContactType getContactType() {
        return getDataSource().getContactType();
    }

    @Override
    protected ListProvider parseValue(String enteredText) {
        ContactType type=getContactType();
        // A lookup with no type cannot tell whether to create a customer or a supplier, so it
        // fails here with IllegalStateException.
        if (type==null) {
            throw new IllegalStateException("New Dialog not supported for this lookup model");
        }
        return ContactEditor.createNew(loadBinding(ContactEditor.class),type,enteredText);
    }

    @Override
    public void resolveAndApply(String enteredText) {
        Workspace session=model.getSession();
        Contact2 contact=session.getContacts().findByName(enteredText);
        // The session is passed twice: once as the task's base session and once as the workspace
        // it checks the contact against.
        ContactLookupTask task=new ContactLookupTask(this,session,parent,session,contact);
        // The task runs through parent.refreshThrottle rather than directly, and ContactLookupTask
        // checks whether the contact is stale before opening the editor.
        parent.refreshThrottle.runThrottled(task);
    }

    @Override
    protected ListProvider resolve(String enteredText) {
        // resolveAndApply is overridden to open contacts itself, so this path is not supported.
        throw new UnsupportedOperationException();
    }

    protected String describeContact(Contact2 contact) {
        return contact.getName();
    }

    @Override
    public String getTypeName() {
        ContactType contactType=getContactType();
        return (contactType==null) ? "Customer or Supplier" : contactType.label;
    }

    @Override
    protected String textOf(Object item) {
        return describeContact((Contact2)item);
    }
}
