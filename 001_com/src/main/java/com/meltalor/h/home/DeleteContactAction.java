/*
 * Action that deletes the contact selected in the owning contact panel through a generic
 * entity-delete action. It shows delete icons, and its shortcut combines SWT.CTRL with SWT.DEL.
 */
package com.meltalor.h.home;

import com.meltalor.business.Contact2;
import com.meltalor.h.actions.DeleteEntityAction;
import com.meltalor.ui.action.SingleSelectionAction;
import com.meltalor.ui.IconFile;
import com.meltalor.util.ChangeSource;

import org.eclipse.swt.SWT;

class DeleteContactAction extends SingleSelectionAction {

	final ContactListPanel owner;

	DeleteContactAction(ContactListPanel owner, String name, ChangeSource selectionChanges) {
		super(name, selectionChanges);
		this.owner = owner;
	}

	@Override
	public void performOn(Object item) {
		deleteContact((Contact2) item);
	}

	public void deleteContact(Contact2 selectedContact) {
		// Runs immediately with the panel's host and the contacts' session.
		new DeleteEntityAction(owner.host, owner.contacts.getSession(), selectedContact).run();
	}

	@Override
	public String getDescription() {
		// Lowercases the type label; for example, a label Customer gives 'Delete the selected
		// customer'.
		return "Delete the selected " + owner.getContactTypeName().toLowerCase();
	}

	@Override
	protected Contact2 getSelectedItem() {
		return owner.contacts.getSelectedContact();
	}

	@Override
	public IconFile getSmallIconKey() {
		return IconFile.DELETE;
	}

	@Override
	public IconFile getIconKey() {
		return IconFile.MAC_DELETE;
	}

	@Override
	public IconFile getLargeIconKey() {
		return IconFile.DELETE_DISABLED;
	}

	@Override
	public int getKeyModifiers() {
		// The bitwise OR merges the modifier mask and the key constant into one accelerator value.
		return SWT.CTRL | SWT.DEL;
	}

}
