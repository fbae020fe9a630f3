/*
 * Registered by TransactionRegistry2 with the contact registry; resolve casts its argument to
 * Contact2 and returns a HAS_TRANSACTIONS conflict when the registry finds a transaction for that
 * contact, else null.
 */
package com.meltalor.business;

/**
 * Refuses the deletion of a contact that has transactions.
 */
class ContactDeleteGuard implements ContactValidator {
    final TransactionRegistry2 registry;

    ContactDeleteGuard(TransactionRegistry2 registry) {
        this.registry = registry;
    }
    public Conflict checkDeletable(Contact2 contact) {
        return registry.hasTransactionsFor(contact) ? new Conflict(UsageBlocker.HAS_TRANSACTIONS) : null;
    }
    @Override
    public Conflict resolve(Object contact) {
        return checkDeletable((Contact2) contact);
    }
}
