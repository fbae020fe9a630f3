/*
 * Encodes ContactDetails as eleven strings, then an object written with VatNumberSerializer, a
 * party-type index and the inactive flag, and decodes streams of versions 99, 128, 130 and 248.
 * Each field that later versions added is read only when the stream version is high enough, and a
 * fixed default is used otherwise. The three read helpers must therefore be called in the same
 * order write emits those fields.
 */
package com.meltalor.business.serialization;

import com.meltalor.business.Contact;
import com.meltalor.business.ContactDetails;
import com.meltalor.business.ContactType;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class ContactCodec implements Codec {
	
	/**
	 * The list order is the stored form: CUSTOMER is 0 and SUPPLIER is 1, so reordering it changes
	 * how existing streams decode.
	 */
	private static final List partyTypes = Arrays.asList(
			new ContactType[] {
				ContactType.CUSTOMER, ContactType.SUPPLIER
			}
	);

	public ContactDetails read(ObjectReader in, int version) throws IOException {
		ContactDetails c = new ContactDetails();
		c.name = in.readString();
		c.phone1 = in.readString();
		c.phone2 = in.readString();
		c.fax = in.readString();
		c.email = in.readString();
		c.website = in.readString();
		c.salutation = in.readString();
		c.notes = in.readString();
		c.contact = in.readString();
		c.billTo = in.readString();
		c.shipTo = in.readString();
		c.vatRate = readAddress(in, version);
		c.type = readPartyType(in, version);
		c.inactive = readFlag(in, version);		
		return c;
	}

	/**
	 * Streams before version 248 hold no flag, so their contacts load with inactive set to false.
	 */
	private boolean readFlag(ObjectReader in, int version) throws IOException {
        return version < 248 ? false : in.readBoolean();
	}

	/**
	 * Before version 130 no index was stored, and every contact is treated as a customer.
	 */
	private ContactType readPartyType(ObjectReader in, int version) throws IOException {
		if( version < 130 ) {
			return ContactType.CUSTOMER;
		}
		return (ContactType)ModelSerializers.fromIndex(in.readInt(), partyTypes);
	}

	/**
	 * Before version 128 nothing is stored here, and the field stays null without consuming input.
	 */
	private Contact readAddress(ObjectReader in, int version)
		throws IOException {
		if( version < 128 ) {
			return null;
		}
		return (Contact)in.readObject(new VatNumberSerializer());
	}

	public int getTypeId() {
		return 248;
	}

	public int[] getTypeIds() {
		return new int[] {
			99, 128, 130, 248
		};
	}

	public void write(ObjectWriter out, ContactDetails c) throws IOException {
		out.writeString(c.name);
		out.writeString(c.phone1);
		out.writeString(c.phone2);
		out.writeString(c.fax);
		out.writeString(c.email);
		out.writeString(c.website);
		out.writeString(c.salutation);
		out.writeString(c.notes);
		out.writeString(c.contact);
		out.writeString(c.billTo);
		out.writeString(c.shipTo);
		out.writeObject(new VatNumberSerializer(), c.vatRate);
		out.writeInt(ModelSerializers.toIndex(c.type, partyTypes));
		out.writeBoolean(c.inactive);
	}

	public Class getValueClass() {		
		return ContactDetails.class;
	}

    public void write(ObjectWriter out, Object value) throws IOException {
        write(out, (ContactDetails)value);
        
    }

}
