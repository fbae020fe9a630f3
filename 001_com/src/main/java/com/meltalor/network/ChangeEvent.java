/*
 * Lists the states an update check reports, from checking to success, restart or failure.
 */
package com.meltalor.network;

/**
 * The state of the update check, as UpdateChecker passes it to its listeners.
 */
public enum ChangeEvent {
    UNKNOWN,
    CHECKING,
    UP_TO_DATE,
    DOWNLOADING,
    REQUIRES_RESTART,
    CHECK_FAILED,
    DOWNLOAD_FAILED
}
