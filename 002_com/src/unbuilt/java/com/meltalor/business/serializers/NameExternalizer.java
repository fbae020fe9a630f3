/*
 * Converts a Label2 to and from a versioned stream holding only its name string; read builds a
 * fresh Label2 from that string, and the generic write casts and forwards to the typed one.
 */
package com.meltalor.business.serializers;

import com.meltalor.business.storage.Label2;
import com.meltalor.util.io.VersionedObjectInput;
import com.meltalor.util.io.VersionedObjectOutput;

import java.io.IOException;

/**
 * Externalizes a <code>Label2</code>.
 */
public class NameExternalizer implements Externalizer {
	@Override
	public Label2 read(VersionedObjectInput in, int oid) throws IOException {
		final String desc = in.readString();
		// Each read returns a new instance, so two reads of the same data give distinct objects.
		return new Label2(desc);
	}

	/* (non-Javadoc)
	 * @see com.meltalor.business.serializers.Externalizer#getVersion()
	 */
	@Override
	public int getVersion() {
		return 8;
	}

	/* (non-Javadoc)
	 * @see com.meltalor.business.serializers.Externalizer#getVersions()
	 */
	@Override
	public int[] getVersions() {
		// Reports only the current version, 8.
		return new int[] {getVersion()};
	}

	public void write(VersionedObjectOutput out, Label2 obj) throws IOException {
		out.writeString(obj.getName());
	}

	/* (non-Javadoc)
	 * @see com.meltalor.business.serializers.Externalizer#getType()
	 */
	@Override
	public Class getType() {
		return Label2.class;
	}

	/* (non-Javadoc)
	 * @see com.meltalor.business.serializers.Externalizer#write(com.meltalor.util.io.VersionedObjectOutput, java.lang.Object)
	 */
	@Override
	public void write(VersionedObjectOutput out, Object obj) throws IOException {
		// Anything other than a Label2 raises ClassCastException here.
		write(out, (Label2) obj);
	}
}
