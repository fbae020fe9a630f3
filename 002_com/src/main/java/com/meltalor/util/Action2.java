package com.meltalor.util;

import java.util.Map;

public abstract class Action2 {
	public abstract void apply(ActionReceiver action);

	/**
	 * Will not run the action if there isn't one for the given key.
	 */
	public static void applyFromMap(Object map, ActionReceiver action, Object key) {
		Action2 actions = (Action2) ((Map) map).get(key);
		if (actions != null)
			actions.apply(action);
	}

	public static Action2 forTarget(Object target) {
		return new TargetAction(target);
	}

	public static Action2 forSource(Object target) {
		return new SourceAction(target);
	}

	public static Action2 forPair(Object source, Object target) {
		return new PairAction(source, target);
	}

}
