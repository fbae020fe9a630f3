/*
 * Reads and writes AccountTransaction records, declaring type ids 97 and 288 and always writing
 * under 288. Fields go out in a fixed order that readEntity must mirror: type, new name, new
 * amount, new parent, account number, new memo, old name, old amount, old parent, old memo, then
 * two HMRC codes. When the version number i is below 97, references and account numbers use an old
 * numbering that is mapped through the account type; below 288, no HMRC codes are stored.
 */
package com.meltalor.business.transactions;

import com.meltalor.business.serialization.EnumIndexCodec;
import com.meltalor.business.serialization.LineAmountSerializer;
import com.meltalor.business.serialization.ModelSerializers;
import com.meltalor.business.serialization.TransactionRefSerializer;
import com.meltalor.network.hmrc.HmrcCategory;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;
import java.util.Date;

public class AccountTransactionSerializer extends ActionSerializer {
	@Override
	public int[] getTypeIds() {
		return new int[] { 97, 288 };
	}

	@Override
	public int getTypeId() {
		// New data is always written under 288, so it always includes both HMRC codes.
		return 288;
	}

	@Override
	public Class getValueClass() {
		return AccountTransaction.class;
	}

	@Override
	protected AccountTransaction readEntity(ObjectReader reader, int i, Date date, String type) throws IOException {
		com.meltalor.business.accounts.AccountType account = (com.meltalor.business.accounts.AccountType) reader.read(new EnumIndexCodec());
		String description = reader.readString();
		com.meltalor.business.accounts.Amount category = (com.meltalor.business.accounts.Amount) reader.read(new LineAmountSerializer());
		// For old data this reads a bare account number and wraps it in a new reference, so it
		// never yields null there.
		com.meltalor.business.accounts.AccountReference secondaryRef = readPrimaryRef(reader, i, account);
		int accountNumber = readAccountNumber(reader, i, account);
		String payeeName = reader.readString();
		String reference = reader.readString();
		com.meltalor.business.accounts.Amount secondaryCategory = (com.meltalor.business.accounts.Amount) reader.read(new LineAmountSerializer());
		com.meltalor.business.accounts.AccountReference customerRef = readPrimaryRef(reader, i, account);
		// Data before 97 stores the account number a second time; if that copy maps to a different
		// number than the one read earlier, the record is rejected with a RuntimeException.
		if (i < 97 && account.mapOldNumber(reader.readInt()) != accountNumber) {
			throw new RuntimeException("Cannot handle change in old account number");
		}
		String memo = reader.readString();
		HmrcCategory primaryHmrc = null;
		HmrcCategory secondaryHmrc = null;
		// Example: a record at version 120 reads its references through TransactionRefSerializer
		// and ends after memo, so both HMRC codes stay null.
		if (i >= 288) {
			primaryHmrc = readHmrcCode(reader);
			secondaryHmrc = readHmrcCode(reader);
		}
		// The arguments follow the public constructor's order, which matches the stream order
		// except that accountNumber comes first here.
		return new AccountTransaction(date, type, accountNumber, account, description, category, secondaryRef, payeeName, reference, secondaryCategory, customerRef, memo, primaryHmrc, secondaryHmrc);
	}

	static HmrcCategory readHmrcCode(ObjectReader reader) throws IOException {
		// HMRC codes are stored as an index into ModelSerializers.hmrcBoxTypes, and writeHmrcCode
		// produces the same index, so that list's order decides how stored data reads back.
		int i = reader.readInt();
		return (HmrcCategory) ModelSerializers.fromIndex(i, ModelSerializers.hmrcBoxTypes);
	}

	// versions before 97 stored account numbers in the old numbering
	private int readAccountNumber(ObjectReader reader, int i, com.meltalor.business.accounts.AccountType type) throws IOException {
		if (i < 97)
			return type.mapOldNumber(reader.readInt());
		return reader.readInt();
	}

	private com.meltalor.business.accounts.AccountReference readPrimaryRef(ObjectReader reader, int i, com.meltalor.business.accounts.AccountType type) throws IOException {
		if (i < 97) {
			int oldNumber = reader.readInt();
			return new com.meltalor.business.accounts.AccountReference(new com.meltalor.business.accounts.AccountHandle(type.mapOldNumber(oldNumber)));
		} else {
			return (com.meltalor.business.accounts.AccountReference) reader.read(new TransactionRefSerializer());
		}
	}

	/**
	 * Each write here must match readEntity step for step; writing a field in a different place
	 * shifts every field read after it.
	 */
	protected void writeTransaction(ObjectWriter writer, AccountTransaction accountTransaction) throws IOException {
		writer.write(new EnumIndexCodec(), accountTransaction.account);
		writer.writeString(accountTransaction.description);
		writer.write(new LineAmountSerializer(), accountTransaction.category);
		writer.write(new TransactionRefSerializer(), accountTransaction.secondaryRef);
		writer.writeInt(accountTransaction.accountNumber);
		writer.writeString(accountTransaction.payeeName);
		writer.writeString(accountTransaction.reference);
		writer.write(new LineAmountSerializer(), accountTransaction.secondaryCategory);
		writer.write(new TransactionRefSerializer(), accountTransaction.customerRef);
		writer.writeString(accountTransaction.memo);
		writeHmrcCode(writer, accountTransaction.primaryHmrcCode);
		writeHmrcCode(writer, accountTransaction.secondaryHmrcCode);
	}

	static void writeHmrcCode(ObjectWriter writer, HmrcCategory primaryHmrcCode) throws IOException {
		int i = ModelSerializers.toIndex(primaryHmrcCode, ModelSerializers.hmrcBoxTypes);
		writer.writeInt(i);
	}

	@Override
	protected void writeEntityBase(ObjectWriter objectWriter, UndoableAction undoableAction) throws IOException {
		writeTransaction(objectWriter, (AccountTransaction) undoableAction);
	}
}
