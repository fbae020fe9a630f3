/*
 * Stores a NumberingSnapshot as a boolean flag followed, when the flag is true, by one int for
 * each tracked type in trackedTypes order. An empty snapshot writes only false and reads back as
 * an empty map.
 */
package com.meltalor.business.actions;

import com.meltalor.business.DocumentType;
import com.meltalor.business.serializers.Externalizer;
import com.meltalor.util.io.VersionedObjectInput;
import com.meltalor.util.io.VersionedObjectOutput;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class NumberingSnapshotSerializer implements Externalizer {

	@Override
	public int[] getTypeIds() {
		return new int[] { 146 };
	}
	
	@Override
	public NumberingSnapshot read(VersionedObjectInput input, int version) throws IOException {
		Map values = new HashMap();
		if (input.readBoolean()) {
			for (Iterator i = NumberingSnapshot.trackedTypes.iterator(); i.hasNext(); ) {
				DocumentType type = (DocumentType)i.next();
				values.put(type, new Integer(input.readInt()));
			}
		}
		return new NumberingSnapshot(values);
	}

	@Override
	public int getTypeId() {
		return 146;
	}

	@Override
	public Class getValueClass() {
		return NumberingSnapshot.class;
	}

	public void write(VersionedObjectOutput output, NumberingSnapshot snapshot) throws IOException {
		
		// A populated snapshot writes true and eight ints; a tracked type missing from a non-empty
		// map throws NullPointerException when unboxed.
		boolean isSnapshotPopulated = !snapshot.values.isEmpty();
		output.writeBoolean(isSnapshotPopulated);
		
		if (isSnapshotPopulated) {
			for (Iterator i = NumberingSnapshot.trackedTypes.iterator(); i.hasNext(); ) {
				DocumentType type = (DocumentType)i.next();
				output.writeInt(((Integer)snapshot.values.get(type)).intValue());
			}
		}
	}

	/**
	 * Casts to NumberingSnapshot; any other object throws ClassCastException.
	 */
	@Override
	public void write(VersionedObjectOutput output, Object obj) throws IOException {
		write(output, (NumberingSnapshot)obj);
	}

}
