/*
 * Stores a PaymentTermsList as a list whose elements are handled by the serializers from
 * createSerializers, and rebuilds it by adding each decoded element in stream order. Only type id
 * 1 is accepted.
 */
package com.meltalor.business.serialization;

import com.meltalor.business.PaymentTerms;
import com.meltalor.business.PaymentTermsList;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CollectionCodec implements Codec {

	public void write(ObjectWriter out, PaymentTermsList list)
			throws IOException {
		out.writeList(list.getTerms(), createSerializers());
	}

    /**
     * Builds a new set of new instances on each call, so read and write each get their own; both
     * sides need the same two serializers for the elements to round-trip.
     */
    public static Set createSerializers() {
        Set set = new HashSet();
        set.add(new NamedFlagSerializer());
        set.add(new RetentionPeriodSerializer());
        return set;
       
    }

	public PaymentTermsList read(ObjectReader in, int version) throws IOException {
		PaymentTermsList list = new PaymentTermsList();
		for( Iterator it = in.readList(createSerializers()).iterator(); it.hasNext(); ) {
			// Each decoded element is cast to PaymentTerms, so a serializer returning another type
			// fails here with ClassCastException.
			list.add((PaymentTerms)it.next());
		}
		return list;
	}

	public int[] getTypeIds() {
		return new int[] {getTypeId()};
	}

	public int getTypeId() {
		return 1;
	}

	public Class getValueClass() {
		return PaymentTermsList.class;
	}

    public void write(ObjectWriter out, Object value) throws IOException {
        write(out, (PaymentTermsList)value); 
    }

}
