/*
 * Serializes Account actions as a flag, a name, a parent id, an amount, a classification enum, a
 * reference, a memo, an entry registry, a list of linked ids and an HMRC category. readEntity
 * reads these in the order writeEntity writes them and skips the parts that older versions did not
 * store: the linked ids before version 98 and the HMRC category before 289. writeEntity writes
 * every part each time, so new records carry all of them.
 */
package com.meltalor.business.transactions;

import com.meltalor.business.EntryRegistry;
import com.meltalor.business.EntryRegistrySerializer;
import com.meltalor.business.serialization.EnumIndexCodec;
import com.meltalor.business.serialization.LineAmountSerializer;
import com.meltalor.business.serialization.TransactionRefSerializer;
import com.meltalor.business.accounts.Amount;
import com.meltalor.business.accounts.AccountReference;
import com.meltalor.business.accounts.AccountType;
import com.meltalor.network.hmrc.HmrcCategory;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class PaymentRecordSerializer extends ActionSerializer {

	@Override
	public Class getValueClass() {
		return Account.class;
	}

	@Override
	public int[] getTypeIds() {
		// 98 and 289 are the same numbers as the version thresholds checked in readEntity.
		return new int[] { 98, 289 };
	}

	@Override
	public int getTypeId() {
		return 289;
	}

	@Override
	protected Account readEntity(ObjectReader dataInput, int version, Date creationDate, String username
			) throws IOException {
		boolean active = dataInput.readBoolean();
		String name2 = dataInput.readString();
		int parentId = dataInput.readInt();
		Amount parent = (Amount) dataInput.readObject(new LineAmountSerializer());
		AccountType classification = (AccountType) dataInput.readObject(new EnumIndexCodec());
		AccountReference groupInfo = (AccountReference) dataInput.readObject(new TransactionRefSerializer());
		String memo = dataInput.readString();
		EntryRegistry attachment = (EntryRegistry) dataInput.readObject(
				new EntryRegistrySerializer());
		// Stays empty for records older than version 98, so Account is given a list, never null.
		List linkedIds = new ArrayList();
		if (version >= 98) {
			// Stored as a count followed by that many ints; a count of 3 means three more ints are
			// read.
			int linkedIdCount = dataInput.readInt();
			for (int i = 0; i < linkedIdCount; i++) {
				linkedIds.add(new Integer(dataInput.readInt()));
			}
		}
		// Remains null for versions below 289.
		HmrcCategory hmrcCategory = null;
		if (version >= 289) {
			hmrcCategory = AccountTransactionSerializer.readHmrcCode(dataInput);
		}
		// The constructor's argument order differs from the read order: parentId and
		// classification come before name2 and parent, and attachment comes before memo.
		return new Account(creationDate, username, active, parentId, classification, name2, parent,
				groupInfo, attachment, memo, hmrcCategory, linkedIds);
	}

	protected void writeEntity(ObjectWriter dataOutput, Account account)
			throws IOException {
		dataOutput.writeBoolean(account.isDelete);
		dataOutput.writeString(account.name2);
		dataOutput.writeInt(account.parentId);
		dataOutput.writeObject(new LineAmountSerializer(), account.parent);
		dataOutput.writeObject(new EnumIndexCodec(), account.classification);
		dataOutput.writeObject(new TransactionRefSerializer(), account.groupInfo);
		dataOutput.writeString(account.memo);
		dataOutput.writeObject(new EntryRegistrySerializer(), account.attachment);
		// Count first and then each id, mirroring the loop in readEntity.
		dataOutput.writeInt(account.linkedIds.size());
		for (Iterator iterator = account.linkedIds.iterator(); iterator.hasNext();) {
			Integer id = (Integer) iterator.next();
			dataOutput.writeInt(id.intValue());
		}
		// Written last, after the linked ids, which is where readEntity reads it for version 289
		// and later.
		AccountTransactionSerializer.writeHmrcCode(dataOutput, account.hmrcRecord);
		
	}

	@Override
	protected void writeEntityBase(ObjectWriter dataOutput, UndoableAction action) throws IOException {
		writeEntity(dataOutput, (Account) action);
	}
}
