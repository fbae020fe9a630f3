/*
 * Adapts the collection base to Job items by casting to Job and reading the id and name; the
 * object passed as lock becomes the owner reported with changes.
 */
package com.meltalor.business;

class JobStore extends JobCollectionBase {
    final JobList owner2;

    JobStore(JobList owner2, int nextId, Object lock) {
        super(nextId, lock);
        this.owner2 = owner2;
    }

    protected String getName(Job job) {
        return job.getName();
    }

    protected int getId(Job job) {
        return job.getId();
    }

    @Override
    protected String getItemName(Object job) {
        return getName((Job) job);
    }

    @Override
    protected int getItemId(Object job) {
        return getId((Job) job);
    }
}
