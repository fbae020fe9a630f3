/*
 * Callback that JobList adds to a delete action: any result renames the owner's model to the empty
 * string.
 */
package com.meltalor.ui;

class JobClearListener extends ResultHandler {

    final JobList owner;

    JobClearListener(JobList owner) {
        this.owner = owner;
    }

    @Override
    public void handleResult(Object result) {
        owner.model.rename("");
    }

}
