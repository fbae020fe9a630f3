package com.meltalor.business.serialization;

import com.meltalor.business.Contact;
import com.meltalor.business.ContactDetails;
import com.meltalor.business.ContactType;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Read and write must keep the same field order: eleven strings, the address object, the party
 * type index, then the flag. write always produces the 248 layout.
 */
public class ContactCodec implements Codec {
	
	/**
	 * The stored int is the index in this list: CUSTOMER 0, SUPPLIER 1. Only append here.
	 */
	private static final List partyTypes = Arrays.asList(
			new ContactType[] {
				ContactType.CUSTOMER, ContactType.SUPPLIER
			}
	);

	public ContactDetails read(ObjectReader in, int version) throws IOException {
		ContactDetails c = new ContactDetails();
		c.name = in.readString();
		c.addressLine = in.readString();
		c.phone = in.readString();
		c.fax = in.readString();
		c.email = in.readString();
		c.website = in.readString();
		c.mobile = in.readString();
		c.notes = in.readString();
		c.reference = in.readString();
		c.accountNumber = in.readString();
		c.taxNumber = in.readString();
		c.address = readAddress(in, version);
		c.type = readPartyType(in, version);
		c.flag = readFlag(in, version);		
		return c;
	}

	/**
	 * Versions before 248 have no flag, so it reads as false.
	 */
	private boolean readFlag(ObjectReader in, int version) throws IOException {
        return version < 248 ? false : in.readBoolean();
	}

	/**
	 * Versions before 130 store no party type, so every contact reads as CUSTOMER.
	 */
	private ContactType readPartyType(ObjectReader in, int version) throws IOException {
		if( version < 130 ) {
			return ContactType.CUSTOMER;
		}
		return (ContactType)ModelSerializers.fromIndex(in.readInt(), partyTypes);
	}

	/**
	 * Versions before 128 have no address object, so it reads as null.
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
		out.writeString(c.addressLine);
		out.writeString(c.phone);
		out.writeString(c.fax);
		out.writeString(c.email);
		out.writeString(c.website);
		out.writeString(c.mobile);
		out.writeString(c.notes);
		out.writeString(c.reference);
		out.writeString(c.accountNumber);
		out.writeString(c.taxNumber);
		out.writeObject(new VatNumberSerializer(), c.address);
		out.writeInt(ModelSerializers.toIndex(c.type, partyTypes));
		out.writeBoolean(c.flag);
	}

	public Class getValueClass() {		
		return ContactDetails.class;
	}

    public void write(ObjectWriter out, Object value) throws IOException {
        write(out, (ContactDetails)value);
        
    }

}
