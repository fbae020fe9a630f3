/*
 * Codec for Contact that stores the authority country as its position in a fixed country list,
 * followed by the registration string. It accepts type ids 129 and 218 when reading but reports
 * 218 as its own id, so data stored under either id is decoded the same way.
 */
package com.meltalor.business.serialization;

import com.meltalor.business.Contact;
import com.meltalor.business.Country;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class VatNumberSerializer implements Codec {

	// The position in this list is what gets stored, so the order must not change.
	private static List euCountries = Arrays.asList(new Country[] {
			Country.AUSTRIA, Country.BELGIUM, Country.CYPRUS,
			Country.CZECH_REPUBLIC, Country.DENMARK, Country.ESTONIA,
			Country.FRANCE, Country.GERMANY, Country.GREECE, Country.HUNGARY,
			Country.IRELAND, Country.ITALY, Country.LATVIA, Country.LITHUANIA,
			Country.LUXEMBOURG, Country.MALTA, Country.NETHERLANDS, Country.POLAND,
			Country.PORTUGAL, Country.SLOVAKIA, Country.SLOVENIA, Country.SPAIN,
			Country.SWEDEN, Country.FINLAND, Country.UK, Country.BULGARIA,
			Country.ROMANIA, Country.CROATIA });

	@Override
	public int[] getTypeIds() {
		return new int[] { 129, 218 };
	}

	@Override
	public Contact read(ObjectReader reader, int files) throws IOException {
		int i = reader.readInt();
		// Only the stored index goes into the lookup; the number of files passed in is not used.
		Country country = (Country)ModelSerializers.fromIndex(i, euCountries);
		String vatNo = reader.readString();
		return new Contact(country, vatNo);
	}

	@Override
	public int getTypeId() {
		return 218;
	}

	@Override
	public Class getValueClass() {
		return Contact.class;
	}

	public void write(ObjectWriter writer, Contact contact) throws IOException {
		// Adding new countries at the end of euCountries keeps every earlier stored index valid.
		writer.writeInt(ModelSerializers.toIndex(contact.authority, euCountries));
		writer.writeString(contact.registration);
	}

	@Override
	public void write(ObjectWriter out, Object value) throws IOException {
		write(out, (Contact)value);
	}

}
