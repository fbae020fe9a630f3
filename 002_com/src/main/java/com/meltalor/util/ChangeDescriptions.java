/*
 * Records one change as a small object that can replay it later. The factories build an added,
 * removed or changed description, and apply calls the matching Callback entry point (onAdd,
 * onRemove or onChange). applyFromMap looks a description up in a map by key and replays it. The
 * other static names simply forward to these.
 */
package com.meltalor.util;

import java.util.Map;

public abstract class ChangeDescriptions {
	public abstract void apply(Callback action);

	/**
	 * Will not run the action if there isn't one for the given key, nor for a change fired with
	 * no description at all.
	 */
	public static void applyFromMap(Object map, Callback action, Object key) {
		if (map == null)
			return;
		// The map is typed as Object and cast, so passing anything other than a Map whose values
		// are ChangeDescriptions fails with ClassCastException.
		ChangeDescriptions actions = (ChangeDescriptions) ((Map) map).get(key);
		if (actions != null)
			actions.apply(action);
	}

	public static ChangeDescriptions forTarget(Object target) {
		return new TargetAction(target);
	}

	public static ChangeDescriptions forSource(Object target) {
		return new SourceAction(target);
	}

	/**
	 * The first argument is the object as it is now and the second is what it held before; edited
	 * and renamed keep this order, and apply passes the two to onChange as obj and then old.
	 */
	public static ChangeDescriptions forPair(Object source, Object target) {
		return new PairAction(source, target);
	}

	// Other names that callers use.
	public static ChangeDescriptions added(Object item) { return forTarget(item); }
	/**
	 * forInvoice builds the same added description as forTarget and added do.
	 */
	public static ChangeDescriptions forInvoice(Object item) { return forTarget(item); }
	public static ChangeDescriptions removed(Object item) { return forSource(item); }
	public static ChangeDescriptions edited(Object item, Object old) { return forPair(item, old); }
	public static ChangeDescriptions renamed(Object item, Object oldName) { return forPair(item, oldName); }
	public static void observe(Object map, Callback action, Object key) { applyFromMap(map, action, key); }
	public static void dispatch(Object map, Callback action, Object key) { applyFromMap(map, action, key); }
	public static void find(Object map, Callback action, Object key) { applyFromMap(map, action, key); }
	public static void watch(Object map, Callback action, Object key) { applyFromMap(map, action, key); }

	/** An object was added. */
	static class TargetAction extends ChangeDescriptions {
		final Object target;
		TargetAction(Object target) { this.target = target; }
		public void apply(Callback action) { action.onAdd(target); }
	}

	/** An object was removed. */
	static class SourceAction extends ChangeDescriptions {
		final Object source;
		SourceAction(Object source) { this.source = source; }
		public void apply(Callback action) { action.onRemove(source); }
	}

	/** An object changed; the second value is what it held before. */
	static class PairAction extends ChangeDescriptions {
		/**
		 * source holds the current object and target holds its previous value, as forPair passes
		 * them in.
		 */
		final Object source;
		final Object target;
		PairAction(Object source, Object target) { this.source = source; this.target = target; }
		public void apply(Callback action) { action.onChange(source, target); }
	}
}
