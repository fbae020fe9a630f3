package com.meltalor.business.actions;

import com.meltalor.business.ReportPeriod;
import com.meltalor.util.io.Codec;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Format: a boolean, then, if it is true, one int per tracked type in list order.
 */
public class NumberingSnapshotSerializer implements Codec {

	@Override
	public int[] getTypeIds() {
		return new int[] { 146 };
	}
	
	@Override
	public NumberingSnapshot read(ObjectReader input, int version) throws IOException {
		Map values = new HashMap();
		// false means the snapshot was empty; the result is an empty map.
		if (input.readBoolean()) {
			for (Iterator i = NumberingSnapshot.trackedTypes.iterator(); i.hasNext(); ) {
				ReportPeriod type = (ReportPeriod)i.next();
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

	public void write(ObjectWriter output, NumberingSnapshot snapshot) throws IOException {
		
		// Every tracked type must have a value once the map is non-empty, or unboxing throws
		// NullPointerException. Untracked types present in the map are not written.
		boolean isSnapshotPopulated = !snapshot.values.isEmpty();
		output.writeBoolean(isSnapshotPopulated);
		
		if (isSnapshotPopulated) {
			for (Iterator i = NumberingSnapshot.trackedTypes.iterator(); i.hasNext(); ) {
				ReportPeriod type = (ReportPeriod)i.next();
				output.writeInt(((Integer)snapshot.values.get(type)).intValue());
			}
		}
	}

	@Override
	public void write(ObjectWriter output, Object obj) throws IOException {
		write(output, (NumberingSnapshot)obj);
	}

}
