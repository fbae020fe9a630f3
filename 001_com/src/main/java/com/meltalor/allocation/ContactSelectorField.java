/*
 * Contact text model for the ledger panel. On a name change it rebuilds the current taxed posting
 * with the selected contact and refreshes the table.
 */
package com.meltalor.allocation;

import com.meltalor.business.Contact2;
import com.meltalor.business.history.Workspace;
import com.meltalor.ui.AccountListBase;

class ContactSelectorField extends AccountListBase {

	final LedgerPanel panel;

	ContactSelectorField(LedgerPanel panel, Workspace session, String text, boolean customersFirst) {
		super(session, text, customersFirst);
		this.panel = panel;
	}

	@Override
	protected void onNameChanged(String oldValue, String newValue) {
		if (panel.getSelectedItem() == null) return;
		Contact2 contact = this.getSelected();
		// A selected contact takes precedence, so the typed name is passed on only when no contact
		// matched.
		if (contact != null) {
			newValue = null;
		}
		TaxedPostingStrategy strategy = panel.getSelectedItem().withContact(contact, newValue);
		panel.owner.currentGroup.setMatch(strategy);
		panel.owner.dataModel.refresh();
	}

}
