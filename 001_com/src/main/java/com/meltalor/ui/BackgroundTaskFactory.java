/*
 * Defines one factory method, create, and four default spellings that each call it with the same
 * closeOnCancel flag, so an implementation supplies only create.
 */
package com.meltalor.ui;

/**
 * Makes the task that shows the user a long operation's progress.
 */
public interface BackgroundTaskFactory {
    BackgroundTask create(boolean closeOnCancel);

    default BackgroundTask createTask(boolean closeOnCancel) {
        return create(closeOnCancel);
    }

    default BackgroundTask newTask(boolean closeOnCancel) {
        return create(closeOnCancel);
    }

    default BackgroundTask begin(boolean closeOnCancel) {
        return create(closeOnCancel);
    }

    default BackgroundTask createJob(boolean closeOnCancel) {
        return create(closeOnCancel);
    }
}
