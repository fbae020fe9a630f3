/*
 * Serializes a JobList as its current id followed by a counted list of job id and name pairs,
 * under type id 223 for both directions; read consumes fields in exactly the order write emits
 * them, so the two must change together.
 */
package com.meltalor.business.serialization;

import com.meltalor.business.Job;
import com.meltalor.business.JobList;
import com.meltalor.util.ChangeListener;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;
import java.util.List;

public class AccountGroupSerializer implements Codec {

    @Override
    public JobList read(ObjectReader reader, int version) throws IOException {
        // The first int is the list's current id, restored before any job is added.
        JobList group = new JobList(reader.readInt());
        int count = reader.readInt();
        for (int index = 0; index < count; index++) {
            // Java evaluates the arguments left to right, so the id is read before the name; each
            // job gets its own new ChangeListener.
            group.addJob(reader.readInt(), reader.readString(), new ChangeListener());
        }
        return group;
    }

    @Override
    public int[] getTypeIds() {
        return new int[] { 223 };
    }

    public void write(ObjectWriter writer, JobList group) throws IOException {
        writer.writeInt(group.getCurrentId());
        writer.writeInt(group.getJobs().size());
        for (Job each: (List<Job>)group.getJobs()) {
            writer.writeInt(each.getId());
            writer.writeString(each.getName());
        }
    }

    @Override
    public int getTypeId() {
        return 223;
    }

    @Override
    public Class getValueClass() {
        return JobList.class;
    }

    @Override
    public void write(ObjectWriter writer, Object value) throws IOException {
        write(writer, (JobList) value);
    }

}
