/*
 * Reports the contact selected in the party fields' customer selector, or null, to the invoice
 * list.
 */
package com.meltalor.allocation;

import com.meltalor.business.Contact2;
import com.meltalor.ui.SelectionSource;

	class ContactProvider implements SelectionSource {

		final PartyFields owner;

		ContactProvider(PartyFields owner) {
			this.owner = owner;
		}

		@Override
		public Contact2 getContact() {
			return owner.getContactSelector().getSelectedAccountOrNull();
		}

	}
