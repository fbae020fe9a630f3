/*
 * Mutable holder exposing one contact as a SelectionSource; TransactionReview sets it each time a
 * row is loaded into the editors.
 */
package com.meltalor.allocation;

import com.meltalor.business.Contact2;
import com.meltalor.ui.SelectionSource;

class SelectionHolder implements SelectionSource {

	private Contact2 contact;

	public void setContact(Contact2 contact) {
		this.contact = contact;
	}

	@Override
	public Contact2 getContact() {
		return contact;
	}
}
