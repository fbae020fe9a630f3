/*
 * Walks a throwable's cause chain, starting with the throwable itself, and returns the first link
 * that is an instance of the requested class. Network errors are found through AccountLookups
 * instead.
 */
package com.meltalor.ui;

import com.meltalor.network.hmrc.HmrcException;
import com.meltalor.util.io.HttpStatusException;
import com.meltalor.util.io.ReplayException;
import com.meltalor.util.io.StorageException;

/**
 * Finds the error of one kind in a throwable's cause chain; null when there is none.
 */
final class ErrorCauses {

  /**
   * The lockdown after an earlier fatal write error: nothing can be saved until a restart.
   */
  static ReplayException findTimeoutError(Throwable error) {
    // The cast holds because find returns only an instance of the class passed, or null.
    return (ReplayException) find(error, ReplayException.class);
  }

  static StorageException findFileError(Throwable error) {
    return (StorageException) find(error, StorageException.class);
  }

  static HmrcException findHmrcError(Throwable error) {
    return (HmrcException) find(error, HmrcException.class);
  }

  static HttpStatusException findNetworkError(Throwable error) {
    return AccountLookups.findNetworkError(error);
  }

  private static Throwable find(Throwable error, Class type) {
    // Stops at a throwable whose cause is itself, so such a chain ends instead of looping.
    // Example: a wrapper around a StorageException yields the inner exception from findFileError.
    for (Throwable cause = error; cause != null; cause = cause.getCause() == cause ? null : cause.getCause()) {
      if (type.isInstance(cause)) {
        return cause;
      }
    }
    return null;
  }
}
