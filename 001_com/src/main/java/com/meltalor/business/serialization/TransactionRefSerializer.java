/*
 * Stores an AccountReference, under type id 34, as its AccountHandle followed by its reference
 * string. The handle is written through AccountRefSerializer, and read takes both parts back in
 * the same order.
 */
package com.meltalor.business.serialization;

import com.meltalor.business.accounts.AccountHandle;
import com.meltalor.business.accounts.AccountReference;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;

public class TransactionRefSerializer implements Codec {
	@Override
	public AccountReference read(ObjectReader r, int version) throws IOException {
		AccountHandle handle = (AccountHandle) r.readObject(new AccountRefSerializer());
		String reference = r.readString();
		return new AccountReference(handle, reference);
	}

	@Override
	public int getTypeId() {
		return 34;
	}

	@Override
	public int[] getTypeIds() {
		// Building the array from getTypeId keeps the single id 34 in one place.
		return new int[] {getTypeId()};
	}

	public void write(ObjectWriter w, AccountReference ref) throws IOException {
		// The handle goes through AccountRefSerializer, so its encoding follows that codec rather
		// than this one.
		w.writeObject(new AccountRefSerializer(), ref.getHandle());
		w.writeString(ref.getReference());
	}

	@Override
	public Class getValueClass() {
		return AccountReference.class;
	}

	@Override
	public void write(ObjectWriter w, Object obj) throws IOException {
		write(w, (AccountReference) obj);
	}
}
