/*
 * Menu and toolbar action that opens the contact editor for a new contact of the panel's current
 * type. execute builds a screen context for the contacts' session, creates a new editor model with
 * an empty root string, and shows it through the host's dispatcher. The labels and tooltip are
 * derived from the panel's contact type name, lower-cased in the tooltip.
 */
package com.meltalor.h.home;

import com.meltalor.ui.IconFile;
import com.meltalor.h.actions.BaseAction;
import com.meltalor.allocation.ContactEditor;

class NewItemAction extends BaseAction {
    final ContactListPanel owner;

    NewItemAction(ContactListPanel owner, String title) {
        super(title);
        this.owner = owner;
    }
    
    @Override
    protected void execute() {
        String root = "";
        ContactEditor item = ContactEditor.createNew(owner.host.createScreen(owner.contacts.getSession(), ContactEditor.class), owner.getContactType(), root);
        owner.host.dispatcher.get(ContactEditor.class).show(item);
    }

    @Override
    public IconFile getNormalState() {
        return ContactListPanel.iconFor(owner.getContactType());
    }

    @Override
    public String getTooltip() {
        return "Create a new " + owner.getContactTypeName().toLowerCase();
    }
    
    @Override
    public String getMenuText() {
        return "New " + owner.getContactTypeName() + "...";
    }
    
    @Override
    public String getToolbarText() {
        return "New";
    }

    @Override
    public IconFile getMacToolbarIcon() {
        return IconFile.MAC_NEW;
    }

    @Override
    public boolean isPassive() {
        return true;
    }
}
