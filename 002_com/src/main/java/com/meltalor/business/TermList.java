package com.meltalor.business;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class TermList {

    private final List terms = new ArrayList();
    private transient ResolverChain resolvers = new ResolverChain();

    public void add(TermRule term){
        // Names must be non-empty and unique ignoring case, because findByName uses
        // equalsIgnoreCase, so "Net" and "NET" collide. A null name throws NullPointerException.
        checkNameNotEmpty(term.getName());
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

    public TermRule findByName(String name){
        for(Iterator ti = terms.iterator(); ti.hasNext();){
            TermRule term = (TermRule)ti.next();
            if(term.getName().equalsIgnoreCase(name))
                return term;
        }
        return null;
    }

    public List sorted(){
        // Sorts the backing list in place, so insertion order is lost; the returned view still
        // shows later adds.
        Collections.sort(terms, new TermNameComparator(this));
        return Collections.unmodifiableList(terms);
    }

    public void remove(TermRule term){
        if(!isRemovable(term))
            throw new IllegalStateException();
        terms.remove(term);
    }

    public void addResolver(Resolver resolver){
        resolvers.add(resolver);
    }

    /**
     * Only when no registered resolver references the term. With no resolvers added, every term is
     * removable.
     */
    public boolean isRemovable(TermRule term){
        return resolvers.isUnresolved(term);
    }

    public Pair resolve(TermRule term){
        return resolvers.resolve(term);
    }
}
