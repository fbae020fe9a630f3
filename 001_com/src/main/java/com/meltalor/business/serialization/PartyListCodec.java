/*
 * Encodes the ReportLine entries of a Node as a count followed by, for each entry, a customer
 * flag, the name, and the debit and credit amounts, under type id 241. read rebuilds each line
 * from those fields in the same order and wraps the list in a new Node.
 */
package com.meltalor.business.serialization;

import com.meltalor.business.ContactType;
import com.meltalor.business.Node;
import com.meltalor.business.ReportLine;
import com.meltalor.business.accounts.Amount;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PartyListCodec implements Codec {
	
	public Node read(ObjectReader in, int version) throws IOException {
		
		int size = in.readInt();
		List list = new ArrayList();
		for( int i = 0; i < size; ++ i ) {
			// A single boolean stores the type, so true gives CUSTOMER and a line of any other
			// type comes back as SUPPLIER.
			ContactType type = in.readBoolean() ? ContactType.CUSTOMER : ContactType.SUPPLIER;
			String name = in.readString();
			Amount debit = (Amount)in.readObject(new LineAmountSerializer());
			// Debit is read before credit, the same order write uses; swapping either side would
			// exchange the two amounts.
			Amount credit = (Amount)in.readObject(new LineAmountSerializer());
			list.add(new ReportLine(name, type, debit, credit));
		}
		return new Node(list);
	}

	public int[] getTypeIds() {
		return new int[] {241};
	}
	
	public void write(ObjectWriter out, Node node) throws IOException {
		out.writeInt(node.entries.size());
		for( Iterator it = node.entries.iterator(); it.hasNext(); ) {
			ReportLine entry = (ReportLine)it.next();
			out.writeBoolean(entry.type == ContactType.CUSTOMER);
			out.writeString(entry.name);
			out.writeObject(new LineAmountSerializer(), entry.debit);
			out.writeObject(new LineAmountSerializer(), entry.credit);
		}
	}

	public int getTypeId() {
		return 241;
	}

	public Class getValueClass() {
		return Node.class;
	}

    public void write(ObjectWriter out, Object value) throws IOException {
        write(out, (Node)value);
        
    }
}
