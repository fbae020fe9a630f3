package com.meltalor.business;

/**
 * Checks for the presence of reference by data objects to other objects
 */
public interface ContactValidator<T> {
    /**
     * Checks data to see if they scan for a refernce to data
     * @param target Object to look for in this store
     * @return Pair of related objects or null
     */
    Conflict resolve(T target);
}
