/*
 * Sorts documents by a NaturalSortKey built from their description, the same text IdColumn shows.
 * getSortFieldValue casts its argument, so it must be a Document.
 */
package com.meltalor.ui.transactions;

class IdSortKey implements com.meltalor.business.sorting.SortKeyProvider {
    final IdColumn column;

    IdSortKey(IdColumn parent) {
        column = parent;
    }

    public com.meltalor.business.sorting.NaturalSortKey toSortKey(com.meltalor.business.Document o) {
        return new com.meltalor.business.sorting.NaturalSortKey(o.getDescription());
    }

    public Comparable getSortFieldValue(Object arg) {
        return toSortKey((com.meltalor.business.Document) arg);
    }
}
