/*
 * Encodes a ContactRegistry as a leading int, a contact count, and then each contact's id, opening
 * balance and ContactDetails, under type id 15. On read the leading int goes to the
 * ContactRegistry constructor, and each contact is recreated through createContact with its stored
 * id, so ids survive the round trip.
 */
package com.meltalor.business.serialization;

import com.meltalor.business.ContactDetails;
import com.meltalor.business.ContactRegistry;
import com.meltalor.business.Contact2;
import com.meltalor.business.accounts.Amount;
import com.meltalor.util.ChangeListener;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class LedgerCodec implements Codec {
	
	public int getTypeId() {
		return 15;
	}

	public int[] getTypeIds() {
		return new int[] { getTypeId() };
	}

	public Class getValueClass() {
		return ContactRegistry.class;
	}

	public ContactRegistry read(ObjectReader in, int version) throws IOException {
		// write fills this slot from getSize(), and read passes it to the constructor as nextId.
		int nextId = in.readInt();
		ContactRegistry registry = new ContactRegistry(nextId);
		int size = in.readInt();
		for( int i = 0; i < size; ++ i ) {			
			int id = in.readInt();
			// The opening balance comes before the details in the stream, so it is read first and
			// applied only once createContact has returned the new contact.
			Amount opening = (Amount)in.readObject(new LineAmountSerializer());
			Contact2 contact = registry.createContact(
				id, (ContactDetails)in.readObject(new ContactCodec()),
				new ChangeListener()
			);			
			contact.setOpeningBalance(opening);
		}
		return registry;
	}
	
	public void write(ObjectWriter out, ContactRegistry registry) throws IOException {
		out.writeInt(registry.getSize());
		List contacts = registry.getContacts();
		out.writeInt(contacts.size());
		for( Iterator i = contacts.iterator(); i.hasNext(); ) {
			writeEntry(out, (Contact2)i.next());
		}
	}
	
	private void writeEntry(ObjectWriter out, Contact2 e) throws IOException {
		out.writeInt(e.getId());
		out.writeObject(new LineAmountSerializer(), e.getOpeningBalance());
		out.writeObject(new ContactCodec(), e.getDetails());
	}

    public void write(ObjectWriter out, Object value) throws IOException {
        write(out, (ContactRegistry)value);
    }
}
