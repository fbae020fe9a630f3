/*
 * Two loops convert in either direction and keep the order of the elements; toRows and toItems are
 * other names for fromIndices.
 */
package com.meltalor.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts a table's selected row indices between the int array that SWT uses and the list of
 * Integers that the models keep.
 */
public final class TableSelections {

    /**
     * Private, so the class is never instantiated.
     */
    private TableSelections() {
    }

    public static int[] toIndices(List rows) {
        int[] indices = new int[rows.size()];
        for (int i = 0; i < indices.length; i++) {
            // Every element must be an Integer; anything else throws ClassCastException, and a
            // null element throws NullPointerException at intValue.
            indices[i] = ((Integer) rows.get(i)).intValue();
        }
        return indices;
    }

    public static List fromIndices(int[] indices) {
        List rows = new ArrayList();
        for (int i = 0; i < indices.length; i++) {
            rows.add(Integer.valueOf(indices[i]));
        }
        // A new modifiable list on each call.
        return rows;
    }

    public static List toRows(int[] indices) {
        return fromIndices(indices);
    }

    public static List toItems(int[] indices) {
        return fromIndices(indices);
    }
}
