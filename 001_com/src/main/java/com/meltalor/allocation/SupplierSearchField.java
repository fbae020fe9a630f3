/*
 * Invoice list model for the party fields. On a name change it puts the list's default invoice on
 * the current invoice posting, stores the new strategy and refreshes the table.
 */
package com.meltalor.allocation;

import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.history.Workspace;
import com.meltalor.ui.ItemList;
import com.meltalor.ui.SelectionSource;

	class SupplierSearchField extends ItemList {

		final PartyFields owner;

		SupplierSearchField(PartyFields owner, Workspace session, String text, SelectionSource source) {
			super(session, text, source);
			this.owner = owner;
		}

		@Override
		protected void onNameChanged(String oldValue, String newValue) {
			// Skipped unless the match is an invoice posting.
			if (owner.getSelectedItem() == null) return;
			InvoiceTransaction invoice = this.getDefaultItem();
			InvoicePostingStrategy strategy = owner.getSelectedItem().withInvoice(invoice);
			owner.owner.currentGroup.setMatch(strategy);
			owner.owner.dataModel.refresh();
		}

	}
