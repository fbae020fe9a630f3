/*
 * Orders Documents by ascending id; compare casts both arguments to Document.
 */
package com.meltalor.business;

import java.util.Comparator;

public class OrderComparator implements Comparator {

    public OrderComparator(){}

    public int compareOrder(Document o1, Document o2) {
        return o1.getId() - o2.getId();
    }

    public int compare(Object o1, Object o2) {
        return compareOrder((Document)o1, (Document)o2);
    }
}
