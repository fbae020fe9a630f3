/*
 * Runs each started operation on one shared daemon thread that takes work from a static queue, so
 * the operations of every task run one after another. The outcome comes back through
 * postToUiThread. Subclasses supply how progress is shown, how a status change appears and how
 * work is posted to the UI thread. The handler lists, the finished flag and the status text are
 * kept here.
 */
package com.meltalor.ui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Runs an Operation on the shared network thread while showing its progress. When the operation
 * ends, the outcome is posted to the UI thread: onFinished, then on success the sync result
 * handlers, the UI callbacks and the other result handlers, on failure the exception handler
 * (without one, the exception is thrown again on the UI thread). Operations run one at a time, in
 * the order they were started.
 */
public abstract class BackgroundTask {

	/**
	 * Shared by all tasks; holds the Runnables that runQueue takes, in the order they were added.
	 */
	private static final LinkedBlockingQueue queue = new LinkedBlockingQueue();
	private static Thread networkThread;

	private final List listeners = new ArrayList();
	private final List uiCallbacks = new ArrayList();
	private ResultHandler exceptionHandler;
	private String statusMessage = "";
	/**
	 * Set inside finish on the UI thread; volatile so that other threads see the change.
	 */
	private volatile boolean finished = false;

	/**
	 * The one thread that runs every task's operation, started on first use.
	 */
	public static synchronized Thread getNetworkThread() {
		// Synchronized and checked for null, so only one thread is ever made, whichever task
		// starts first.
		if (networkThread == null) {
			networkThread = new Thread(BackgroundTask::runQueue, "Network");
			// Daemon, so a network thread that is waiting for work does not keep the program
			// running.
			networkThread.setDaemon(true);
			networkThread.start();
		}
		return networkThread;
	}

	private static void runQueue() {
		while (true) {
			try {
				((Runnable) queue.take()).run();
			} catch (InterruptedException e) {
				// Interrupting the thread ends the loop, and with it all later queued work.
				return;
			}
		}
	}

	public void addListener(ResultHandler handler) {
		listeners.add(handler);
	}

	/**
	 * The handler receives the RuntimeException the operation threw.
	 */
	public void setExceptionHandler(ResultHandler handler) {
		exceptionHandler = handler;
	}

	/**
	 * Runs on the UI thread after the operation succeeds, before the result handlers that are not
	 * sync.
	 */
	public void addUiCallback(Runnable callback) {
		uiCallbacks.add(callback);
	}

	public void setStatusMessage(String message) {
		statusMessage = message;
		// The subclass is notified on every set, even when the message is unchanged.
		onStatusChanged();
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public boolean isFinished() {
		return finished;
	}

	public void enqueueRunnable(final Runnable runnable) {
		startOperation(() -> {
			runnable.run();
			// Wraps the runnable as an operation with a null result, so result handlers receive
			// null.
			return null;
		});
	}

	/**
	 * Shows the progress, then queues the operation on the network thread.
	 */
	public void startOperation(final Operation operation) {
		// Progress is shown on the caller's thread before the work is queued, so it is already
		// showing by the time the operation can start.
		performOperation();
		getNetworkThread();
		queue.add((Runnable) () -> run(operation));
	}

	private void run(Operation operation) {
		final Object result;
		try {
			result = operation.execute();
		} catch (RuntimeException e) {
			postToUiThread(() -> failed(e));
			return;
		} catch (Error e) {
			// An Error skips every handler: the task is marked finished and the Error is rethrown
			// on the UI thread.
			postToUiThread(() -> {
				finish();
				throw e;
			});
			return;
		}
		postToUiThread(() -> succeeded(result));
	}

	private void finish() {
		finished = true;
		onFinished();
	}

	private void succeeded(Object result) {
		// Finishing first means isFinished is true and onFinished has run before any handler sees
		// the result.
		finish();
		handle(result, true);
		for (Iterator i = uiCallbacks.iterator(); i.hasNext();) {
			((Runnable) i.next()).run();
		}
		handle(result, false);
	}

	private void handle(Object result, boolean sync) {
		for (Iterator i = listeners.iterator(); i.hasNext();) {
			ResultHandler handler = (ResultHandler) i.next();
			// Each handler is called in only one of the two passes, chosen by its sync flag.
			if (handler.sync == sync) handler.handleResult(result);
		}
	}

	private void failed(RuntimeException e) {
		finish();
		if (exceptionHandler == null) throw e;
		exceptionHandler.handleResult(e);
	}

	// Other spellings that callers use.
	public void setMessage(String message) { setStatusMessage(message); }
	/**
	 * Each alias forwards straight to one of the methods above; setTask has two overloads, one
	 * taking a handler and one taking an operation.
	 */
	public void setCallback(ResultHandler handler) { addListener(handler); }
	public void onResult(ResultHandler handler) { addListener(handler); }
	public void setTask(ResultHandler handler) { addListener(handler); }
	public void setOnFailure(ResultHandler handler) { setExceptionHandler(handler); }
	public void onError(ResultHandler handler) { setExceptionHandler(handler); }
	public void setErrorHandler(ResultHandler handler) { setExceptionHandler(handler); }
	public void onSuccess(Runnable callback) { addUiCallback(callback); }
	public void addSuccessCallback(Runnable callback) { addUiCallback(callback); }
	public void setFinishedAction(Runnable callback) { addUiCallback(callback); }
	public void run(Runnable runnable) { enqueueRunnable(runnable); }
	public void startTask(Runnable runnable) { enqueueRunnable(runnable); }
	public void then(Runnable runnable) { enqueueRunnable(runnable); }
	public void onComplete(Runnable runnable) { enqueueRunnable(runnable); }
	public void execute(Runnable runnable) { enqueueRunnable(runnable); }
	public void setTask(Operation operation) { startOperation(operation); }
	public void start(Operation operation) { startOperation(operation); }

	/**
	 * Shows that the operation has started; runs on the thread that starts it.
	 */
	public abstract void performOperation();

	/**
	 * Runs on the UI thread when the operation has ended, before any handler.
	 */
	public abstract void onFinished();

	protected abstract void onStatusChanged();

	protected abstract void postToUiThread(Runnable runnable);
}
