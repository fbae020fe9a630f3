/*
 * Keeps a set of VatReturnData for each string key, and no two returns in a set may have
 * overlapping periods. add first drops any stored return with the same period or the same start
 * date. It then checks the new return against the remaining ones, and only after that changes the
 * stored set, so a failed check leaves the set as it was. The map constructor replays add for
 * every return in each set of the given map.
 */
package com.meltalor.business;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.Validate;

/**
 * A distinct VatReturnData can be registered for any given start date,
 * and there is a registry key.
 */
public class VatReturnRegistry {

    private final Map registry = new HashMap();

    public VatReturnRegistry() {
    }

    public VatReturnRegistry(Map map) {
        this();
        map.forEach((k, v) -> ((Set) v).forEach(t -> VatReturnRegistry.this.add((String) k, (VatReturnData) t)));
    }

    public Map getRegistry() {
        return Collections.unmodifiableMap(registry);
    }

    public void add(String key, VatReturnData vatReturn) {
        // A return without a date is rejected before any set is created or changed.
        Validate.notNull(vatReturn.date);

        Set set = getOrCreate(key);
        Set kept = new HashSet(set);
        // If same period or same start date then just replace
        kept.removeIf(vr -> ((VatReturnData) vr).period.equals(vatReturn.period));
        kept.removeIf(vr -> ((VatReturnData) vr).period.start.equals(vatReturn.period.start));
        // Now validate and add
        validateUnique(kept, vatReturn);
        // retainAll on the live set applies the removals made on the copy, and the copy is what
        // the overlap check examined.
        set.retainAll(kept);
        set.add(vatReturn);
    }

    private Set getOrCreate(String key) {
        registry.putIfAbsent(key, new HashSet());
        return (Set) registry.get(key);
    }

    private void validateUnique(Set set, VatReturnData vatReturn) {
        Validate.isTrue(
                set.stream().noneMatch(vr -> vatReturn.period.overlaps(((VatReturnData) vr).period)));
    }

    public Set getByKey(String key) {
        Set set = (Set) registry.get(key);
        if (set == null) {
            return Collections.emptySet();
        }
        return set;
    }

    public Set getVatReturns(String key) {
        return getByKey(key);
    }
}
