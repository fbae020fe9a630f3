/*
 * Presents the state of the network-layer update checker as StatusMessage values for the UI.
 * Constructing an instance starts a check and subscribes a listener to that checker, and stop
 * removes the listener again. getStatus maps the checker's current state through statusFor, and
 * subclasses supply runOnUiThread.
 */
package com.meltalor.ui;

import com.meltalor.AppConstants;
import com.meltalor.network.ChangeEvent;
import com.meltalor.util.ChangeSource;
import com.meltalor.util.ListenerList;
import com.meltalor.util.StateListener;

public abstract class UpdateChecker {
  private static final StatusMessage checking =
    new StatusMessage(null, "Checking for updates...");
  private static final StatusMessage downloading =
    new StatusMessage(null, "Downloading new version...");
  
  private static final StatusMessage upToDate = new StatusMessage(IconFile.OK,
    "Your " + AppConstants.APP_NAME + " installation is up to date");
  private static final StatusMessage restartRequired = new StatusMessage(IconFile.OK,
    "Restart " + AppConstants.APP_NAME + " to upgrade");
  private static final StatusMessage checkFailed = new StatusMessage(IconFile.WARNING,
      "Unable to check for updates");
  private static final StatusMessage downloadFailed = new StatusMessage(IconFile.WARNING,
    "Unable to download the latest version");
  
  private final StateListener listener = new UpdateStateListener(this);

  public UpdateChecker() {
    // The network class shares this class's simple name, hence the full qualification; the check
    // is started before the listener is added.
    com.meltalor.network.UpdateChecker.startCheck();
    com.meltalor.network.UpdateChecker.addListener(listener);
  }
  
  public void stop() {
    com.meltalor.network.UpdateChecker.removeListener(listener);
  }

  /**
   * Package-private list, exposed to subscribers through getChanges.
   */
  ListenerList changes = new ListenerList();
  
  public ChangeSource getChanges() {
    return changes;
  }
  
  static StatusMessage statusFor(ChangeEvent state) {
    switch (state) {
    case CHECKING: return checking;
    // UNKNOWN and CHECK_FAILED share the same failure message.
    case UNKNOWN: return checkFailed;
    case UP_TO_DATE: return upToDate;
    case REQUIRES_RESTART: return restartRequired;
    case CHECK_FAILED: return checkFailed;
    case DOWNLOADING: return downloading;
    case DOWNLOAD_FAILED: return downloadFailed;
    // Any ChangeEvent constant without a case here throws, which also breaks getLongestStatusText
    // because it visits every state.
    default: throw new RuntimeException("Unknown: " + state);
    }
  }

  protected abstract void runOnUiThread(Runnable r);

  public StatusMessage getStatus() {
    return statusFor(com.meltalor.network.UpdateChecker.getState());
  }
  
  /**
   * Scans the message of every ChangeEvent and returns the longest text, starting from the
   * checking message; the strict comparison keeps the earliest of equally long texts.
   */
  public static String getLongestStatusText() {
    StatusMessage max = checking;
    for (ChangeEvent state : ChangeEvent.values()) {
      StatusMessage sm = statusFor(state);
      if (sm.text.length() > max.text.length()) max = sm;
    }
    return max.text;
  }
}
