/*
 * Suggests item names taken from earlier invoice lines. buildNameMap walks every invoice in the
 * ledger whose party has the subclass's contact type and keeps one line per lower-cased
 * description. getItems turns those lines into selection items sorted by name without regard to
 * case.
 */
package com.meltalor.ui;

import com.meltalor.business.ContactType;
import com.meltalor.business.Document;
import com.meltalor.business.Invoice2;
import com.meltalor.business.InvoiceLine;
import com.meltalor.business.history.Workspace;
import com.meltalor.util.IterableAdapter;
import com.meltalor.util.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class NameLookupModel extends NameSelection {
    public NameLookupModel(Workspace dataSource,String format) {
        super(dataSource,format);
    }

    @Override
    public List getItems() {
        List result=new ArrayList();
        for(LineEntry line:(Collection<LineEntry>)buildNameMap().values()) {
            // The item text is the description of the line that getLine(true) returns.
            InvoiceLine item=line.getLine(true);
            result.add(new SelectionItem(item.getDescription(),"",null));
        }
        Collections.sort(result,new LookupNameComparator(this));
        return result;
    }

    // Maps each lower-cased line description to the first line that uses it
    protected Map buildNameMap() {
        Map names=new HashMap();
        // Only Invoice2 documents are read; other ledger documents are ignored.
        for(Document doc:(Iterable<Document>)new IterableAdapter(getSession().getLedger().getAll())) {
            if (doc instanceof Invoice2) {
                addLinesOf(names,(Invoice2)doc);
            }
        }
        return names;
    }

    private void addLinesOf(Map names,Invoice2 doc) {
        boolean isCreditNote=doc.isCreditNote();
        // The party's type is compared by identity with the subclass's contact type.
        if (doc.getParty().getType()==getContactType()) {
            for(InvoiceLine line:(List<InvoiceLine>)doc.getLines()) {
                addLine(names,line,isCreditNote);
            }
        }
    }

    private void addLine(Map names,InvoiceLine line,boolean polarity) {
        // A line is skipped when it is description-only, when its description is not in the
        // session's item names, or when its description is empty.
        if (line.isDescriptionOnly()) {
            return;
        }
        if (isUnlisted(line)) {
            return;
        }
        String name=line.getDescription();
        if (name.length()==0) {
            return;
        }
        name=StringUtil.toLowerCase(name);
        // The first line seen wins, so "Widget" and "widget" produce one entry, kept from
        // whichever comes first in ledger order.
        if (!names.containsKey(name)) {
            names.put(name,new LineEntry(line,polarity));
        }
    }

    private boolean isUnlisted(InvoiceLine line) {
        // The check uses the description as written, so its case must match the item names
        // exactly.
        return !getSession().getItemNames().contains(line.getDescription());
    }

    protected abstract ContactType getContactType();
}
