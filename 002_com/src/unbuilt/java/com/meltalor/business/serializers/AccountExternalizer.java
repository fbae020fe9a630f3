/*
 * Converts a DayOfMonthTerm to and from a versioned stream: write stores its name, day of month
 * and following-month flag, and read takes them back in that same order to build a new term.
 */
package com.meltalor.business.serializers;

import com.meltalor.business.DayOfMonthTerm;
import com.meltalor.util.io.VersionedObjectInput;
import com.meltalor.util.io.VersionedObjectOutput;

import java.io.IOException;

/**
 * Externalizes a <code>DayOfMonthTerm</code>.
 */
public final class AccountExternalizer implements Externalizer {
	@Override
	public DayOfMonthTerm read(VersionedObjectInput in, int oid) throws IOException {
		// The field order must stay string, int, boolean to match write.
		final String desc = in.readString();
		final int dayOfMonth = in.readInt();
		final boolean nextMonth = in.readBoolean();
		return new DayOfMonthTerm(desc, dayOfMonth, nextMonth);
	}

	@Override
	public int[] getVersions() {
		// Lists only the current version, 2.
		return new int[] {getVersion()};
	}

	public void write(VersionedObjectOutput out, DayOfMonthTerm obj) throws IOException {
		out.writeString(obj.getName());
		out.writeInt(obj.dayOfMonth);
		out.writeBoolean(obj.followingMonth);
	}

	/* (non-Javadoc)
	 * @see com.meltalor.business.serializers.Externalizer#getVersion()
	 */
	@Override
	public int getVersion() {
		return 2;
	}

	/* (non-Javadoc)
	 * @see com.meltalor.business.serializers.Externalizer#getType()
	 */
	@Override
	public Class getType() {
		return DayOfMonthTerm.class;
	}

	/* (non-Javadoc)
	 * @see com.meltalor.business.serializers.Externalizer#write(com.meltalor.util.io.VersionedObjectOutput, java.lang.Object)
	 */
	@Override
	public void write(VersionedObjectOutput out, Object obj) throws IOException {
		// Casts and delegates to the typed write, so any other type raises ClassCastException.
		write(out, (DayOfMonthTerm) obj);
	}
}
