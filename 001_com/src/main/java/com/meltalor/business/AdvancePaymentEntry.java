/*
 * A deferred edit: construction captures the contact and its new details, and run applies them
 * with one setDetails call.
 */
package com.meltalor.business;

/**
 * Puts the new details into the contact; ContactRegistry.updateContact runs it through the store's
 * rename, so that the name stays unique.
 */
class AdvancePaymentEntry implements Runnable {
    final ContactRegistry owner;
    final Contact2 contact;
    final ContactDetails details;

    AdvancePaymentEntry(ContactRegistry owner, Contact2 contact, ContactDetails details) {
        this.owner = owner;
        this.contact = contact;
        this.details = details;
    }

    public void run() {
        // Each run sets the same captured details object again.
        contact.setDetails(details);
    }
}
