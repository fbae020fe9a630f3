/*
 * A read-only list view of the workspace's events: size re-reads the events on each call, and get
 * returns a new TransactionRow for the index.
 */
package com.meltalor.ui;

import com.meltalor.business.history.Workspace;
import com.meltalor.util.IterableAdapter;

import java.util.AbstractList;
import java.util.List;

final class SourceList extends AbstractList {

    final Workspace session;

    SourceList(Workspace session) {
        this.session = session;
    }

    final List getSource() {
        return new IterableAdapter(session.getEvents().getItems());
    }

    public Row getRow(int i) {
        // A new row is made per call, so two gets for the same index do not return the same
        // object.
        return new TransactionRow(this, i);
    }

    @Override
    public int size() {
        return getSource().size();
    }

    @Override
    public Object get(int index) {
        return getRow(index);
    }

}
