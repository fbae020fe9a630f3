/*
 * Gathers the items of several text sources into one list. merge appends a source's items and
 * accepts only sources whose isEmpty returns true.
 */
package com.meltalor.filter;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.Validate;

import com.meltalor.report.TextSource;

public class CompositeReport implements TextSource {

    List items = new ArrayList();

    @Override
    public List getItems() {
        return items;
    }

    public void merge(final TextSource source) {
        Validate.isTrue(source.isEmpty());
        items.addAll(source.getItems());
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

}
