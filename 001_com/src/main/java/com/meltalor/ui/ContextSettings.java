/*
 * Adds typed lookups over DialogRegistry. Every getter is a spelling of get, which casts whatever
 * the base registry holds for the class to ClassRegistry.
 */
package com.meltalor.ui;

/**
 * The dialogs of a window, one for each dialog model class.
 */
public class ContextSettings extends DialogRegistry {
    public ClassRegistry get(Class type) {
        // The cast fails with ClassCastException if the stored object is not a ClassRegistry.
        return (ClassRegistry) super.get(type);
    }

    /** Checks that every one of these model classes has a dialog. */
    public void register(Class... types) {
        // Registers nothing; it only runs requireAll on the given classes.
        requireAll(types);
    }

    public ClassRegistry lookup(Class type) {
        return get(type);
    }

    public ClassRegistry registryFor(Class type) {
        return get(type);
    }

    public ClassRegistry getHandler(Class type) {
        return get(type);
    }

    public ClassRegistry getBinding(Class type) {
        return get(type);
    }

    public ClassRegistry forType(Class type) {
        return get(type);
    }

    public ClassRegistry forClass(Class type) {
        return get(type);
    }

    public ClassRegistry screenFor(Class type) {
        return get(type);
    }

    public ClassRegistry channel(Class type) {
        return get(type);
    }

    public ClassRegistry find(Class type) {
        return get(type);
    }

    public ClassRegistry getComponent(Class type) {
        return get(type);
    }
}
