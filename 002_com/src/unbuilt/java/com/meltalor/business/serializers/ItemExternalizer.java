/*
 * Converts a DaysWithinTerm to and from a versioned stream as its name followed by its day count;
 * read rebuilds a new term from the two values in the same order write produced them.
 */
package com.meltalor.business.serializers;

import com.meltalor.business.DaysWithinTerm;
import com.meltalor.util.io.VersionedObjectInput;
import com.meltalor.util.io.VersionedObjectOutput;

import java.io.IOException;

/**
 * Externalizes a <code>DaysWithinTerm</code>.
 */
public class ItemExternalizer implements Externalizer {
	@Override
	public DaysWithinTerm read(VersionedObjectInput in, int oid) throws IOException {
		// Must read the string before the int, mirroring write; the local named dayOfMonth holds
		// the term's days value.
		final String desc = in.readString();
		final int dayOfMonth = in.readInt();
		return new DaysWithinTerm(desc, dayOfMonth);
	}

	public void write(VersionedObjectOutput out, DaysWithinTerm obj) throws IOException {
		out.writeString(obj.getName());
		out.writeInt(obj.days);
	}

	/* (non-Javadoc)
	 * @see com.meltalor.business.serializers.Externalizer#getVersion()
	 */
	@Override
	public int getVersion() {
		return 3;
	}

	/* (non-Javadoc)
	 * @see com.meltalor.business.serializers.Externalizer#getVersions()
	 */
	@Override
	public int[] getVersions() {
		// Reports the single current version, 3.
		return new int[] {getVersion()};
	}

	/* (non-Javadoc)
	 * @see com.meltalor.business.serializers.Externalizer#getType()
	 */
	@Override
	public Class getType() {
		return DaysWithinTerm.class;
	}

	/* (non-Javadoc)
	 * @see com.meltalor.business.serializers.Externalizer#write(com.meltalor.util.io.VersionedObjectOutput, java.lang.Object)
	 */
	@Override
	public void write(VersionedObjectOutput out, Object obj) throws IOException {
		// Casts and forwards to the typed write; a non-DaysWithinTerm argument raises
		// ClassCastException.
		write(out, (DaysWithinTerm) obj);
	}
}
