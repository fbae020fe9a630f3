/*
 * Orders selection items by name without regard to case, comparing names after
 * StringUtil.toLowerCase, so "apple" sorts before "Banana".
 */
package com.meltalor.ui;

import com.meltalor.util.StringUtil;

import java.util.Comparator;

class LookupNameComparator implements Comparator {
    final NameLookupModel model;

    LookupNameComparator(NameLookupModel model) {
        this.model=model;
    }

    public int compareNames(SelectionItem first,SelectionItem second) {
        return StringUtil.toLowerCase(first.getName()).compareTo(StringUtil.toLowerCase(second.getName()));
    }

    @Override
    public int compare(Object a,Object b) {
        return compareNames((SelectionItem)a,(SelectionItem)b);
    }
}
