/*
 * One unit of background work. With a single method, a lambda can serve as an operation.
 */
package com.meltalor.ui;

/**
 * Work run off the UI thread by a BackgroundTask. The returned value goes to the task's result
 * handlers; a RuntimeException it throws goes to the task's exception handler.
 */
public interface Operation {
	Object execute();
}
