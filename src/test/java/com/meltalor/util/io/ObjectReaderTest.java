/*
 * Writes values with ObjectWriter into memory and reads them back with ObjectReader, checking
 * codec round trips, that TransactionReader still reads an older version 104 layout into a
 * TaxCodecRegistry, and that an unknown version number is refused with an IOException.
 */
package com.meltalor.util.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.meltalor.business.TaxCodecRegistry;
import com.meltalor.business.accounts.AccountHandle;
import com.meltalor.business.accounts.Amount;
import com.meltalor.business.serialization.AccountRefSerializer;
import com.meltalor.business.serialization.BigDecimalSerializer;
import com.meltalor.business.serialization.LineAmountSerializer;
import com.meltalor.business.serialization.TransactionReader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class ObjectReaderTest {

	interface Writing {
		void to(ObjectWriter out) throws IOException;
	}

	/**
	 * The writer is closed before its bytes are taken, so anything it buffers has reached the byte
	 * array.
	 */
	private static ObjectReader written(Writing writing) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectWriter out = new ObjectWriter(bytes)) {
			writing.to(out);
		}
		return new ObjectReader(new ByteArrayInputStream(bytes.toByteArray()));
	}

	@Test
	void valuesComeBackThroughTheirCodecs() throws IOException {
		Amount credit = new Amount(new BigDecimal("-12.50"), true);
		List values = Arrays.asList(new BigDecimal("0.001"), new BigDecimal("-3E+2"));
		ObjectReader in = written(out -> {
			out.writeObject(new LineAmountSerializer(), credit);
			// A null BigDecimal goes through the codec and must come back as null.
			out.writeObject(new BigDecimalSerializer(), (BigDecimal) null);
			out.writeList(values, new BigDecimalSerializer());
			out.writeNullableString("a\nb");
		});

		Amount read = (Amount) in.readObject(new LineAmountSerializer());
		assertEquals(credit.getValue(), read.getValue());
		assertEquals(credit.isSigned(), read.isSigned());
		assertNull(in.readObject(new BigDecimalSerializer()));
		assertEquals(values, in.readList(new BigDecimalSerializer()));
		// The line feed written inside the string comes back as the platform line separator, so
		// the expected text uses System.lineSeparator.
		assertEquals("a" + System.lineSeparator() + "b", in.readNullableString());
	}

	@Test
	void anOlderLayoutIsStillRead() throws IOException {
		// Version 104 stores one code and name of its own ahead of the account and the list.
		ObjectReader in = written(out -> {
			out.writeInt(104);
			// Z is written with a name but no rate, and reads back as a zero rate.
			out.writeString("Z");
			out.writeString("Zero rated");
			out.writeObject(new AccountRefSerializer(), new AccountHandle(7));
			// A count of 1, then one code, name and rate.
			out.writeInt(1);
			out.writeString("S");
			out.writeString("Standard");
			out.writeObject(new BigDecimalSerializer(), new BigDecimal("0.20"));
		});

		TransactionReader reader = new TransactionReader();
		TaxCodecRegistry registry = (TaxCodecRegistry) in.readObject(reader);
		assertEquals(BigDecimal.ZERO, registry.getCodec("Z").getRate());
		assertEquals(new BigDecimal("0.20"), registry.getCodec("S").getRate());
		// The own code Z and the listed S make two codecs.
		assertEquals(2, registry.getCodecs().size());
	}

	@Test
	void anUnknownVersionIsRefused() throws IOException {
		// Only the version int 34 is written; reading fails on it before any further data is
		// needed.
		ObjectReader in = written(out -> out.writeInt(34));
		IOException refused = assertThrows(IOException.class, () -> in.readObject(new LineAmountSerializer()));
		assertEquals("Unexpected object version id: 34", refused.getMessage());
	}
}
