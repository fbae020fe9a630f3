package com.meltalor.ui;

import com.meltalor.util.Clock;

/**
 * Throttles refreshes so that they happen no more frequently than once per 10 minutes.
 * 
 * The throttle can also be disabled in order to force a refresh every time.
 */
public class RefreshThrottle {
  private boolean disabled;
  private long lastRun;

  public RefreshThrottle(boolean disabled) {
    this.disabled = disabled;
    // The clock starts at construction, so calls in the first 10 minutes go to edit() unless the
    // throttle is disabled.
    lastRun = Clock.now().getTime();
  }

  public void runThrottled(AbstractEditAction callback) {
    // 600000 ms is 10 minutes, and the elapsed time must exceed it strictly.
    if (disabled || elapsedSinceLastRun() > 600000L) {
      callback.loadInBackground();
      // Timestamp is taken after loadInBackground() returns.
      lastRun = Clock.now().getTime();
    } else {
      callback.edit();
    }
  }

  private long elapsedSinceLastRun() {
    return Clock.now().getTime() - lastRun;
  }

  public void submit(AbstractEditAction callback) {
    runThrottled(callback);
  }

  /**
   * Once a business is shared every refresh runs: suppressThrottle under the name the sharing
   * dialog calls.
   */
  public void trigger() {
    suppressThrottle();
  }

  /**
   * One-way: nothing in this class re-enables throttling.
   */
  public void suppressThrottle() {
    disabled = true;
  }
}
