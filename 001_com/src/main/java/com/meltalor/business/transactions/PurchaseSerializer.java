/*
 * Reads and writes InvoiceTemplateSettings. Each BalanceProvider key has two label strings,
 * followed by two text style maps. Writing always emits every key in the version 196 layout.
 * Reading an older version fills only the first count keys from the stream, and the rest keep
 * their HeaderRow defaults.
 */
package com.meltalor.business.transactions;

import com.meltalor.business.BalanceProvider;
import com.meltalor.business.HeaderRow;
import com.meltalor.business.serialization.ModelSerializers;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * A serializer for InvoiceTemplateSettings.
 */
public class PurchaseSerializer extends ActionSerializer {

	@Override
	protected InvoiceTemplateSettings readEntity(ObjectReader reader, int version, Date createdTime, String hint)
			throws IOException {
		// Both maps start as copies of the defaults, so keys an older version never wrote keep
		// their default text.
		Map defaultSettings = new HeaderRow().getDefaults();
		Map labelTexts = new HashMap(defaultSettings);
		Map defaultLabelTexts = new HashMap(defaultSettings);

		int count = getCount(version);
		for (int i = 0; i < count; i++) {
			// Key i is the enum constant at position i, so the order of BalanceProvider constants
			// defines the stream layout.
			BalanceProvider key = BalanceProvider.values()[i];
			labelTexts.put(key, reader.readString());
			defaultLabelTexts.put(key, reader.readString());
		}
		Map columnVisibility = readStyles(reader, version);
		Map defaultColumnVisibility = readStyles(reader, version);

		return new InvoiceTemplateSettings(hint, createdTime, defaultLabelTexts, labelTexts,
				defaultColumnVisibility, columnVisibility);
	}

	private Map readStyles(ObjectReader reader, int version) throws IOException {
		// Older versions stored no styles.
		if (version <= 164)
			return new HeaderRow().getEmptyMap();
		return ModelSerializers.readTextStyleMap(reader);
	}

	/**
	 * Maps each stored version to how many keys it holds. For example, version 159 reads 26 keys
	 * and 185 reads 80.
	 */
	private int getCount(int version) throws IOException {
		switch (version) {
		case 111:
			return 23;
		case 159:
			return 26;
		case 164:
		case 165:
			return 29;
		case 177:
			return 55;
		case 180:
			return 57;
		case 185:
			return 80;
		case 196:
			// dynamic properties from now on
			return BalanceProvider.values().length;
		default:
			// Any version not listed fails the read instead of guessing a count.
			throw new IOException("Unexpected version id: " + version);
		}
	}

	protected void writeTransaction(ObjectWriter writer, InvoiceTemplateSettings action) throws IOException {
		// Writes every current key, matching the count that version 196 reads back.
		for (BalanceProvider key : BalanceProvider.values()) {
			writer.writeString((String) action.defaultLabelTexts.get(key));
			writer.writeString((String) action.labelTexts.get(key));
		}
		ModelSerializers.writeTextStyleMap(writer, action.defaultColumnVisibility);
		ModelSerializers.writeTextStyleMap(writer, action.columnVisibility);
	}

	@Override
	public int getTypeId() {
		return 196;
	}

	@Override
	public int[] getTypeIds() {
		return new int[] { 111, 159, 164, 165, 177, 180, 185, 196, };
	}

	@Override
	public Class getValueClass() {
		return InvoiceTemplateSettings.class;
	}

	@Override
	protected void writeEntityBase(ObjectWriter writer, UndoableAction action) throws IOException {
		writeTransaction(writer, (InvoiceTemplateSettings) action);
	}
}
