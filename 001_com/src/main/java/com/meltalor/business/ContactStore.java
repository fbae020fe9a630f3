/*
 * Specializes the job collection base for contacts, reading IDs and names from Contact2 and
 * adjusting ID allocation around a reserved block of IDs.
 */
package com.meltalor.business;

class ContactStore extends JobCollectionBase {
    final ContactRegistry owner4;

    ContactStore(ContactRegistry owner4, int startId, Object lock) {
        super(startId, lock);
        this.owner4 = owner4;
    }

    @Override
    protected int computeNextId() {
        int result = super.computeNextId();
        // When the next ID would be 10001, the first ID of the contact block, allocation jumps to
        // 10000001, past the block's end of 10000000.
        if (result == 10001)
            result = 10000001;
        return result;
    }

    @Override
    protected int previousId() {
        int result = super.previousId();
        // The mirror of computeNextId: a previous ID of 10000000, the block's top, becomes 10000,
        // just below the block.
        if (result==10000000) 
            result = 10000;
        return result;
    }
    
    protected int idOf(Contact2 contact) {
        return contact.getId();
    }

    protected String nameOf(Contact2 contact) {
        return contact.getName();
    }

    // Contact IDs live in the range 10001..10000000; only IDs outside it go through the usual check
    @Override
    protected void checkIdRange(int id) {
        if (id < 10001 || id > 10000000)
            super.checkIdRange(id);
    }

    @Override
    protected String getItemName(Object item) {
        return nameOf((Contact2) item);
    }

    @Override
    protected int getItemId(Object item) {
        return idOf((Contact2) item);
    }
}
