/*
 * Reports a conflict for the job that is, by identity, the owner's current default, and null for
 * any other job, reading the default afresh on each call.
 */
package com.meltalor.business;

class DefaultContactValidator implements ContactValidator
{
    DefaultContactValidator(ContactDefaults defaults)
    {
        this.owner = defaults;
    }

    public Conflict validateContact(Job other)
    {
        if (other == owner.defaultJob)
        {
            return new Conflict("Job is default for new transactions");
        }
        return null;
    }

    final private ContactDefaults owner;

    @Override
    public Conflict resolve(Object input) {
        // The input must be a Job, or the cast fails.
        return validateContact((Job) input);
    }
}
