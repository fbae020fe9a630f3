package com.meltalor.ui;

/**
 * One step of an UndoHistory: applying it puts the screen back as it was at that step.
 */
public interface HistoryState {
	void apply();

	/**
	 * True when this step shows the same as other, so pushing it after other adds no new step.
	 */
	boolean matches(HistoryState other);
}
