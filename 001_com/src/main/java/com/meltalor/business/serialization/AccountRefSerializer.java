/*
 * Stores an account handle as nothing but its integer id under type id 93, and on read builds a
 * fresh AccountHandle from that one int, whatever the version.
 */
package com.meltalor.business.serialization;

import com.meltalor.business.accounts.AccountHandle;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;

public class AccountRefSerializer implements Codec {
	@Override
	public int getTypeId() {
		return 93;
	}
	
	@Override
	public int[] getTypeIds() {
		return new int[] {
			93
		};
	}

	@Override
	public Class getValueClass() {
		return AccountHandle.class;
	}

	@Override
	public AccountHandle read(ObjectReader reader, int version) throws IOException {
		// The layout is a single int, so read and writeAccountRef must stay symmetric or every
		// later field in the stream shifts.
		int id = reader.readInt();
		return new AccountHandle(id);
	}
	
	public void writeAccountRef(ObjectWriter writer, AccountHandle handle) throws IOException {
		writer.writeInt(handle.getId());
	}

	@Override
	public void write(ObjectWriter writer, Object object) throws IOException {
		writeAccountRef(writer, (AccountHandle) object);
	}
}
