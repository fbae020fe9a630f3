/*
 * Runs a BackgroundTask whose posts to the UI thread go to a queue that the test drains itself.
 * Each hook and each result handler is recorded in order, so the tests can check the sequence on
 * success and on failure.
 */
package com.meltalor.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class BackgroundTaskTest {

	/** Its UI thread is the test's thread, which runs what is posted. */
	static class Task extends BackgroundTask {
		final LinkedBlockingQueue posted = new LinkedBlockingQueue();
		final List events = new ArrayList();

		public void performOperation() { events.add("shown"); }
		public void onFinished() { events.add("finished"); }
		protected void onStatusChanged() { events.add(getStatusMessage()); }
		protected void postToUiThread(Runnable runnable) { posted.add(runnable); }

		/**
		 * Waits up to five seconds for a posted runnable; if none arrives, poll returns null and
		 * the call throws NullPointerException.
		 */
		void runPosted() throws InterruptedException {
			((Runnable) posted.poll(5, TimeUnit.SECONDS)).run();
		}
	}

	static ResultHandler recorder(final List events, final String name) {
		return new ResultHandler() {
			public void handleResult(Object result) {
				// The entry is the handler name, a space and the result's string form; for an
				// exception that form is its class name and message.
				events.add(name + " " + result);
			}
		};
	}

	@Test
	void resultReachesTheUiThreadAfterTheCallbacks() throws InterruptedException {
		Task task = new Task();
		task.setStatusMessage("Saving");
		task.addListener(recorder(task.events, "result"));
		task.addUiCallback(() -> task.events.add("callback"));
		// The result text records whether the operation ran on the network thread.
		task.startOperation(() -> Thread.currentThread() == BackgroundTask.getNetworkThread() ? "off the UI thread" : "wrong thread");
		task.runPosted();

		assertEquals(List.of("Saving", "shown", "finished", "callback", "result off the UI thread"), task.events);
		assertTrue(task.isFinished());
	}

	@Test
	void failureGoesToTheExceptionHandlerOnly() throws InterruptedException {
		Task task = new Task();
		task.addListener(recorder(task.events, "result"));
		task.setExceptionHandler(recorder(task.events, "error"));
		// No status message is set here, so no status entry is expected before shown.
		task.enqueueRunnable(() -> { throw new IllegalStateException("refused"); });
		task.runPosted();

		assertEquals(List.of("shown", "finished", "error java.lang.IllegalStateException: refused"), task.events);
	}
}
