/*
 * Carries out a rename for JobList by setting the job's name when run, after the store's
 * uniqueness check.
 */
package com.meltalor.business;

class RenameJobTask implements Runnable {
    final Job job;
    final String newName;
    final JobList owner;

    RenameJobTask(JobList owner, Job job, String newName) {
        this.owner = owner;
        this.job = job;
        this.newName = newName;
    }

    public void run() {
        job.setName(newName);
    }
}
