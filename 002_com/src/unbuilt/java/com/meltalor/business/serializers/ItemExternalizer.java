package com.meltalor.business.serializers;

import com.meltalor.business.DaysWithinTerm;
import com.meltalor.util.io.Codec;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;

/**
 * Externalizes a <code>DaysWithinTerm</code>.
 */
public class ItemExternalizer implements Codec {
	@Override
	public DaysWithinTerm read(ObjectReader in, int oid) throws IOException {
		// Read order must match write(): name, then days. Swapping either side misreads stored
		// data.
		final String desc = in.readString();
		final int dayOfMonth = in.readInt();
		return new DaysWithinTerm(desc, dayOfMonth);
	}

	public void write(ObjectWriter out, DaysWithinTerm obj) throws IOException {
		out.writeString(obj.getName());
		out.writeInt(obj.days);
	}

	/* (non-Javadoc)
	 * @see com.meltalor.business.serializers.Externalizer#getVersion()
	 */
	@Override
	public int getTypeId() {
		// This number is tied to the two-field layout; changing the layout needs a new version
		// here.
		return 3;
	}

	/* (non-Javadoc)
	 * @see com.meltalor.business.serializers.Externalizer#getVersions()
	 */
	@Override
	public int[] getTypeIds() {
		// Only the current version is listed, so data written under any other version is not
		// declared readable.
		return new int[] {getTypeId()};
	}

	/* (non-Javadoc)
	 * @see com.meltalor.business.serializers.Externalizer#getType()
	 */
	@Override
	public Class getValueClass() {
		return DaysWithinTerm.class;
	}

	/* (non-Javadoc)
	 * @see com.meltalor.business.serializers.Externalizer#write(com.meltalor.util.io.ObjectWriter, java.lang.Object)
	 */
	@Override
	public void write(ObjectWriter out, Object obj) throws IOException {
		// The cast throws ClassCastException for any object that is not a DaysWithinTerm.
		write(out, (DaysWithinTerm) obj);
	}
}
