/*
 * Reads and writes AllocationRecord instances under type code 63. After the stamp and description,
 * the body is the party id as an int, then the source snapshot, then the target snapshot. Each
 * snapshot goes through its own PartySerializer. readRecord reads in the same order and must stay
 * in step with writeRecord.
 */
package com.meltalor.business.actions;

import com.meltalor.business.PartySnapshot;
import com.meltalor.business.data.serial.PartySerializer;
import com.meltalor.util.io.VersionedObjectInput;
import com.meltalor.util.io.VersionedObjectOutput;

import java.io.IOException;
import java.util.Date;

public class AllocationSerializer extends Serializer {

	@Override
	public Class getRecordClass() {
		return AllocationRecord.class;
	}

	@Override
	protected AllocationRecord readRecord(VersionedObjectInput in,
			int objectVersion, Date stamp, String description)
			throws IOException {
		int sequence = in.readInt();
		PartySnapshot source = (PartySnapshot) in
				.readVersioned(new PartySerializer());
		PartySnapshot target = (PartySnapshot) in
				.readVersioned(new PartySerializer());

		// The serializer constructor takes target before source, the reverse of the stream order.
		return new AllocationRecord(stamp, description, sequence, target,
				source);
	}

	protected void writeRecord(VersionedObjectOutput out,
			AllocationRecord record) throws IOException {
		out.writeInt(record.sequence);
		out.writeVersioned(new PartySerializer(), record.source);
		out.writeVersioned(new PartySerializer(), record.target);

	}

	@Override
	public int[] getTypeCodes() {
		// Must agree with getTypeCode below.
		return new int[] { 63 };
	}

	@Override
	public int getTypeCode() {
		return 63;
	}

	@Override
	protected void writeRecord(VersionedObjectOutput out, Action2 action)
			throws IOException {
		writeRecord(out, (AllocationRecord) action);

	}

}
