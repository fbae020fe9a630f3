/*
 * Asks a list of ContactValidator objects, in the order they were added, whether a target object
 * is referenced elsewhere. resolve returns the first Conflict any of them reports. isUnresolved,
 * accepts and canDelete are true when none does. PaymentTermsList uses it to decide whether a term
 * may be removed.
 */
package com.meltalor.business;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Scans for references to a data object in other data objects
 */
public class InvoiceValidators {
    
    private transient List resolvers = new ArrayList();
    
    /**
     * No null check is made here, so a null entry would throw NullPointerException only when
     * resolve reaches it.
     */
    public void add(ContactValidator resolver){ resolvers.add(resolver); }
    
    /**
     * @param target Reference to check is not contained in any referrer 
     * @return True if it is not present in any of the resolvers, false otherwise
     */
    public boolean isUnresolved(Object target){ return resolve(target) == null; }
    
    /**
     * @param target Find these references in the resolvers
     * @return null if a reference to the target is not present, a
     *         Pair of the target and an internal object if it is 
     */
    public Conflict resolve(Object target){
        // Resolvers are asked in the order they were added. The first non-null Conflict wins, and
        // later resolvers are not consulted. With none added, every target is unresolved.
        for(Iterator each = resolvers.iterator(); each.hasNext();){
            ContactValidator resolver = (ContactValidator)each.next();
            // Each resolver gets the target uncast; a resolver that casts it to its own type
            // throws ClassCastException for other kinds of object.
            Conflict conflict = resolver.resolve(target);
            if(conflict != null)
                return conflict;
        }
        return null;
    }

    public void addValidator(ContactValidator resolver){ add(resolver); }

    public boolean accepts(Object target){ return isUnresolved(target); }

    public boolean canDelete(Object target){ return isUnresolved(target); }

    public Conflict getConflict(Object target){ return resolve(target); }
}
