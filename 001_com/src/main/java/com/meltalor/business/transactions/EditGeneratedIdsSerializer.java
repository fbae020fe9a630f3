/*
 * Converts an EditGeneratedIdsTransaction to a stream and back. writeEntityBase writes the edited
 * settings block and then the original one, and readEntity reads the two blocks in that same order
 * before it builds the transaction. Each block holds one int and one string for every
 * ReportPeriod, taken in ReportPeriod.all() order on both sides. That order, and the
 * number-then-format order inside each period, must stay the same for writing and reading.
 */
package com.meltalor.business.transactions;

import com.meltalor.business.ReportPeriod;
import com.meltalor.business.actions.NumberingSettings;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;
import java.util.Date;
import java.util.Iterator;

/**
 * Serializer for editing generated ids: the book's values as they were, then the new ones, each as
 * a next number and a format per report period in ReportPeriod.all() order.
 */
public class EditGeneratedIdsSerializer extends ActionSerializer {

	@Override
	public int[] getTypeIds() {
		return new int[] {233};
	}

	@Override
	public int getTypeId() {
		return 233;
	}

	@Override
	public Class getValueClass() {
		return EditGeneratedIdsTransaction.class;
	}

	@Override
	protected EditGeneratedIdsTransaction readEntity(ObjectReader input, int version, Date createdTime, String title)
			throws IOException {
		// Edited is read first because writeEntityBase writes it first; swapping these two reads
		// would swap the states passed to the transaction.
		NumberingSettings edited = readSettings(input);
		NumberingSettings original = readSettings(input);
		return new EditGeneratedIdsTransaction(createdTime, title, edited, original);
	}

	private NumberingSettings readSettings(ObjectReader input) throws IOException {
		NumberingSettings settings = new NumberingSettings();
		for (Iterator it = ReportPeriod.all().iterator(); it.hasNext();) {
			ReportPeriod period = (ReportPeriod) it.next();
			// Number before format, matching writeSettings; a mismatch would read a string where
			// an int was written.
			settings.setNumber(period, input.readInt());
			settings.setFormat(period, input.readString());
		}
		return settings;
	}

	@Override
	protected void writeEntityBase(ObjectWriter out, UndoableAction action) throws IOException {
		EditGeneratedIdsTransaction transaction = (EditGeneratedIdsTransaction) action;
		writeSettings(out, transaction.edited);
		writeSettings(out, transaction.original);
	}

	private void writeSettings(ObjectWriter out, NumberingSettings settings) throws IOException {
		for (Iterator it = ReportPeriod.all().iterator(); it.hasNext();) {
			ReportPeriod period = (ReportPeriod) it.next();
			out.writeInt(settings.getNumber(period));
			out.writeString(settings.getFormat(period));
		}
	}
}
