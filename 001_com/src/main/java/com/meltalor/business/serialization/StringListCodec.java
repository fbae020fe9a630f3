/*
 * Stores a StringSet as a count followed by its strings, under type id 18.
 */
package com.meltalor.business.serialization;

import com.meltalor.business.StringSet;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class StringListCodec implements Codec {
	
	public int getTypeId() {
		return 18;
	}

	public int[] getTypeIds() {
		return new int[] {getTypeId()};
	}

	public Class getValueClass() {
		return StringSet.class;
	}

	public StringSet read(ObjectReader in, int version) throws IOException {
		StringSet set = new StringSet();
		int size = in.readInt();
		// Strings are added in stream order; a count of zero leaves the set empty.
		for( int i = 0; i < size; ++ i ) {
			set.add(in.readString());
		}
		return set;
	}

	public void write(ObjectWriter out, StringSet set) throws IOException {
		// The strings are written in the order toSortedList returns them, not the set's own
		// iteration order, and the count comes from that same list.
		List sorted = set.toSortedList();
		out.writeInt(sorted.size());
		for( Iterator it = sorted.iterator(); it.hasNext(); ) {
			out.writeString((String)it.next());
		}
	}

    public void write(ObjectWriter out, Object value) throws IOException {
        write(out, (StringSet)value);
        
    }

}
