/*
 * Base of a background task's callbacks. The sync flag, fixed at construction, decides whether the
 * handler runs before or after the task's UI callbacks.
 */
package com.meltalor.ui;

/**
 * Receives the outcome of an asynchronous operation: its result, or the exception it raised when
 * registered as an error handler.
 */
public abstract class ResultHandler<T> {

	/**
	 * A sync handler gets the result before the task's UI callbacks, one of which may close the
	 * dialog that started the task; the others get it after them.
	 */
	public final boolean sync;

	public ResultHandler() {
		// A handler is not sync unless it asks to be.
		this(false);
	}

	public ResultHandler(boolean sync) {
		this.sync = sync;
	}

	public abstract void handleResult(T result);
}
