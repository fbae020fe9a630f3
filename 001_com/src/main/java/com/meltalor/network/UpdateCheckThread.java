/*
 * Runs update checks forever on a daemon thread started by UpdateChecker.start. Each call to
 * checkForUpdates first blocks until a check is requested or the interval has passed. A successful
 * check resets the interval to two hours, and any exception shortens it to five minutes.
 */
package com.meltalor.network;

import com.meltalor.Log;
import com.meltalor.util.io.HttpStatusException;

import org.apache.commons.lang.exception.ExceptionUtils;

final class UpdateCheckThread extends Thread {
    UpdateCheckThread(String threadName) {
        super(threadName);
    }

    @Override
    public void run() {
        long checkInterval = 7200000; // Default to 2 hours between checks
        while (true) {
            // After a failure the five-minute interval counts from the time recorded when that
            // failed check began, so the retry comes five minutes after the start of the check.
            try {
                UpdateChecker.checkForUpdates(checkInterval);
                // Got here without an exception, reset the time until
                // the next check.
                checkInterval = 7200000;
            } catch (Exception e) {
                // An HttpStatusException is logged by its message only. Every other exception is
                // also sent with its stack trace as an UPDATE_ERROR event.
                if (e instanceof HttpStatusException) {
                    Log.info("Network failure when checking for version updates: " + e.getMessage());
                } else {
                    Log.info("Exception when checking for version updates", e);
                    EventReporter.report(ExceptionUtils.getStackTrace(e), EventType.UPDATE_ERROR);
                }

                // This moves the shared state to CHECK_FAILED, DOWNLOAD_FAILED or UNKNOWN, so the
                // next pass waits again instead of seeing CHECKING and checking at once.
                UpdateChecker.handleThreadFailure();
                // Try again in five minutes
                checkInterval = 5 * 60 * 1000;
            }
        }
    }
}
