/*
 * An ordered list of PaymentTerms with name lookup, plus a set of resolvers that guard removal.
 * add rejects empty or duplicate names. findByName scans in list order ignoring case. remove is
 * refused while any resolver reports a conflict. sorted reorders the list by TermNameComparator.
 * getTerms and sorted both return read-only views of the same backing list.
 */
package com.meltalor.business;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class PaymentTermsList {

    private final List terms = new ArrayList();
    /**
     * Filled through addResolver, for example with PaymentTermsListener instances that report
     * terms still used by invoices.
     */
    private transient InvoiceValidators resolvers = new InvoiceValidators();

    public void add(PaymentTerms term){
        // Names must be non-empty and unique ignoring case, because findByName uses
        // equalsIgnoreCase, so "Net" and "NET" collide. A null name throws NullPointerException.
        checkNameNotEmpty(term.getName());
        // The empty check runs first, so an empty name is reported as empty rather than as a
        // duplicate.
        checkUnique(term.getName());
        terms.add(term);
    }

    private void checkUnique(String name){
        if(findByName(name) != null)
            throw new IllegalArgumentException("Duplicate name: " + name);
    }

    private void checkNameNotEmpty(String name){
        if(name.length() == 0)
            throw new IllegalArgumentException("Name cannot be empty");
    }

    public PaymentTerms findByName(String name){
        for(Iterator ti = terms.iterator(); ti.hasNext();){
            PaymentTerms term = (PaymentTerms)ti.next();
            // Passing null finds nothing, because equalsIgnoreCase(null) is false.
            if(term.getName().equalsIgnoreCase(name))
                return term;
        }
        return null;
    }

    public List getTerms(){
        return Collections.unmodifiableList(terms);
    }

    public List sorted(){
        // Sorts the backing list in place, so insertion order is lost; the returned view still
        // shows later adds.
        Collections.sort(terms, new TermNameComparator(this));
        return Collections.unmodifiableList(terms);
    }

    public void remove(PaymentTerms term){
        // The list is unchanged when removal is refused.
        if(!isRemovable(term))
            throw new IllegalStateException();
        terms.remove(term);
    }

    public void addResolver(ContactValidator resolver){
        resolvers.add(resolver);
    }

    /**
     * Only when no registered resolver references the term. With no resolvers added, every term is
     * removable.
     */
    public boolean isRemovable(PaymentTerms term){
        return resolvers.isUnresolved(term);
    }

    /**
     * The same lookup isRemovable uses, but it returns the Conflict, or null when the term is
     * free.
     */
    public Conflict resolve(PaymentTerms term){
        return resolvers.resolve(term);
    }
}
