/*
 * Stores a ToggleClearedAction as an account handle, a count, then for each document its sequence
 * number, description and earlier cleared flag, and finally the target flag. When the version is
 * below 246, readEntity instead reads an older layout that holds exactly one document and no
 * earlier flag. write always produces the newer layout.
 */
package com.meltalor.business.transactions;

import com.meltalor.business.accounts.AccountHandle;
import com.meltalor.business.serialization.AccountRefSerializer;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ToggleClearedSerializer extends ActionSerializer {

	@Override
	protected ToggleClearedAction readEntity(ObjectReader reader, int version, Date date, String description) throws IOException {
		AccountHandle accountRef = (AccountHandle) reader.readValue(new AccountRefSerializer());
		List stateChanges = new ArrayList();
		List descriptions = new ArrayList();
		List previouslyCleared = new ArrayList();

		boolean cleared;
		// Older layout: one id, one description and the target flag. The earlier flag is taken as
		// the opposite of the target, so for example a target of true gives an earlier state of
		// false.
		if (version < 246) {
			stateChanges.add(Integer.valueOf(reader.readInt()));
			descriptions.add(reader.readString());
			cleared = reader.readBoolean();
			previouslyCleared.add(Boolean.valueOf(!cleared));
		} else {
			int num = reader.readInt();
			for (int i = 0; i < num; i++) {
				stateChanges.add(Integer.valueOf(reader.readInt()));
				descriptions.add(reader.readString());
				// The result of readBoolean is autoboxed into a Boolean before it is added to the
				// list.
				previouslyCleared.add(reader.readBoolean());
			}
			// The target flag comes after all entries, matching the order used in write.
			cleared = reader.readBoolean();
		}

		ToggleClearedAction clearedAction = new ToggleClearedAction(accountRef, stateChanges, descriptions, cleared, previouslyCleared,
		        description, date);
		return clearedAction;
	}

	protected void write(ObjectWriter writer, ToggleClearedAction action) throws IOException {
		writer.writeValue(new AccountRefSerializer(), action.account);

		int num = action.transactionIds.size();
		writer.writeInt(num);

		for (int i = 0; i < num; i++) {
			writer.writeInt(((Integer) action.transactionIds.get(i)).intValue());
			writer.writeString((String) action.descriptions.get(i));
			writer.writeBoolean(((Boolean) action.previouslyCleared.get(i)).booleanValue());
		}

		writer.writeBoolean(action.cleared);
	}

	@Override
	public Class getValueClass() {
		return ToggleClearedAction.class;
	}

	@Override
	public int[] getTypeIds() {
		// Lists 90 and 246; getTypeId returns 246.
		return new int[] { 90, 246 };
	}

	@Override
	public int getTypeId() {
		return 246;
	}

	@Override
	protected void writeEntityBase(ObjectWriter writer, UndoableAction action) throws IOException {
		write(writer, (ToggleClearedAction) action);
	}
}
