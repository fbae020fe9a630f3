/*
 * ChangeDescriptions.apply enters each chain at its first link: onAdd, onRemove or onChange. An
 * override that does not call the next link stops the later ones from running. Note that onFound
 * has two arities: the one-argument form ends the add chain and the two-argument form ends the
 * change chain.
 */
package com.meltalor.util;

/**
 * Told what one ChangeDescriptions entry describes: an object added, removed, or changed (with the
 * value it held before). Implementations spell the three calls in several ways; each spelling hands
 * on to the next, so overriding any one of them is enough.
 */
public interface Callback {
	default void onAdd(Object obj) { onItemAdded(obj); }
	default void onItemAdded(Object obj) { onFound(obj); }
	default void onFound(Object obj) { }

	default void onRemove(Object obj) { onDelete(obj); }
	default void onDelete(Object obj) { onItemRemoved(obj); }
	default void onItemRemoved(Object obj) { onMissing(obj); }
	default void onMissing(Object obj) { }

	default void onChange(Object obj, Object old) { onValueChanged(obj, old); }
	default void onValueChanged(Object obj, Object old) { onItemChanged(obj, old); }
	default void onItemChanged(Object obj, Object old) { onFound(obj, old); }
	default void onFound(Object obj, Object old) { }
}
