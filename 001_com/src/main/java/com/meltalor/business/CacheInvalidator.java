/*
 * Listens for ledger state changes and clears the cached totals of the contact whose document
 * changed.
 */
package com.meltalor.business;

import com.meltalor.util.StateListener;

class CacheInvalidator implements StateListener {
    final LineAmountCache cache;

    CacheInvalidator(LineAmountCache cache) {
        this.cache = cache;
    }

    public void onChanged(Document document) {
        Contact2 key = cache.keyOf(document);
        if (key != null)
            cache.invalidate(key);
    }

    @Override
    public void stateChanged(Object obj) {
        // Any object other than a Document fails this cast with a ClassCastException.
        onChanged((Document) obj);        
    }
}
