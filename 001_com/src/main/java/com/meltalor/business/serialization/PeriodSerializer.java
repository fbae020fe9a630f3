/*
 * Stores ContactDefaults as the default job's id, or -1 for none, followed by the use-recent-date
 * flag. The job list and ledger given to the constructor are not part of the data. Reading
 * resolves the id through the job list and passes both collaborators into every ContactDefaults it
 * builds.
 */
package com.meltalor.business.serialization;

import com.meltalor.business.ContactDefaults;
import com.meltalor.business.Job;
import com.meltalor.business.JobList;
import com.meltalor.business.Ledger2;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;

import org.apache.commons.lang.Validate;

/**
 * Serializes contact defaults.
 *
 * Version 232.
 */
public class PeriodSerializer implements Codec {
    private final JobList bankAccountSource;
    private final Ledger2 mapping;

    /**
     * Both collaborators are required: Validate.notNull throws IllegalArgumentException on null.
     */
    public PeriodSerializer(JobList bankAccountSource, Ledger2 mapping) {
        Validate.notNull(bankAccountSource);
        Validate.notNull(mapping);

        this.bankAccountSource = bankAccountSource;
        this.mapping = mapping;
    }

    @Override
    public ContactDefaults read(ObjectReader reader, int version) throws IOException {
        int index = reader.readInt();
        // -1 marks that there is no default contact. Any other value is the id that write took
        // from getId, and it is handed to getJob unchanged.
        Job job = index == -1 ? null : bankAccountSource.getJob(index);
        boolean useRecent = reader.readBoolean();
        return new ContactDefaults(bankAccountSource, mapping, job, useRecent);
    }

    @Override
    public int[] getTypeIds() {
        return new int[] { 232 };
    }

    @Override
    public int getTypeId() {
        return 232;
    }

    @Override
    public Class getValueClass() {
        return ContactDefaults.class;
    }

    public void write(ObjectWriter writer, ContactDefaults object) throws IOException {
        Job job = object.getDefaultContact();
        writer.writeInt(job == null ? -1 : job.getId());
        writer.writeBoolean(object.isUseRecentDate());
    }

    @Override
    public void write(ObjectWriter writer, Object object) throws IOException {
        write(writer, (ContactDefaults)object);
    }
}
