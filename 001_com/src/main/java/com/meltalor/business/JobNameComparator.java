/*
 * Orders jobs by name without regard to case, for JobList's sorted view; the casts mean only Job
 * objects can be compared.
 */
package com.meltalor.business;

import java.util.Comparator;

class JobNameComparator implements Comparator {
    final JobList owner;

    public int compareByName(Job job1, Job job2) { // the name is lowercased before it is compared
        return job1.getName().toLowerCase().compareTo(job2.getName().toLowerCase());
    }

    public int compare(Object job1, Object job2) {
        return compareByName((Job) job1, (Job) job2);
    }

    JobNameComparator(JobList owner) {
        this.owner = owner;
    }
}
