/*
 * Reads and writes a DocumentTemplate as five parts in fixed order: fonts, alignment, label
 * strings, page layouts per document type, and the band set. Keys and values are mapped through
 * the static lists below on both sides, so their order is part of the stored data. The writer
 * produces id 278, or the reduced 220 layout when AppConstants.IS_DOWNGRADING is set. The reader
 * also accepts 214 and 262 and fills in what older layouts lack.
 */
package com.meltalor.business.serialization;

import com.meltalor.AppConstants;
import com.meltalor.business.Band;
import com.meltalor.business.documents.DocumentTemplate;
import com.meltalor.business.documents.DocumentType;
import com.meltalor.business.documents.Side;
import com.meltalor.business.documents.TextLabel;
import com.meltalor.report.ReportContext;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class PrintSettingsSerializer implements Codec {
	
	private static final List types = Arrays.asList(new DocumentType[] {
			DocumentType.INVOICE,
			DocumentType.QUOTE,
			DocumentType.CREDIT_NOTE,
			DocumentType.PURCHASE_INVOICE,
			DocumentType.PURCHASE_CREDIT_NOTE,
			DocumentType.PURCHASE_ORDER,
			DocumentType.DELIVERY_NOTE,
			DocumentType.CUSTOMER_STATEMENT,
			DocumentType.RECEIPT,
            DocumentType.PAYMENT_NOTICE,
	});

	/**
	 * Holds 17 labels; the downgraded write keeps entries 0 through 13, ending at
	 * TOTAL_COLUMN_FOR_CREDIT_NOTES, and the three after it are exactly the keys removed from the
	 * map.
	 */
	private static final List labels = Arrays.asList(new TextLabel[] {
			TextLabel.VAT_SUMMARY_TITLE, 
			TextLabel.VAT_SUMMARY_LINE,
			TextLabel.PAGE_NUM_DIVIDER, 
			TextLabel.PHONE_LABEL,
			TextLabel.FAX_LABEL,
			TextLabel.EMAIL_LABEL,
			TextLabel.COMPANY_NUM_LABEL,
			TextLabel.VAT_REG_NUM_LABEL,
			TextLabel.APPLIED_TO_INVOICES,
			TextLabel.APPLIED_TO_CREDIT_NOTES,
            TextLabel.ID_COLUMN_FOR_INVOICES,
            TextLabel.ID_COLUMN_FOR_CREDIT_NOTES,
            TextLabel.TOTAL_COLUMN_FOR_INVOICES, 
			TextLabel.TOTAL_COLUMN_FOR_CREDIT_NOTES,
			TextLabel.EU_REVERSE_CHARGE_NOTICE,
			TextLabel.EU_CUSTOMER_VAT_NUMBER,
			TextLabel.DOMESTIC_REVERSE_CHARGE_NOTICE,
	});

	private static final List alignments = Arrays.asList(new Side[] {
			Side.LEFT,
			Side.RIGHT,
	});

	public void write(ObjectWriter ow, DocumentTemplate t) throws IOException {
		Map fonts = getLabelMap(t);
		// Fonts go first because read decodes them first; the key list comes from
		// ReportCellSerializer.
		ModelSerializers.writeMapOfItems(ow, fonts, ReportCellSerializer.fontIds, new FontSerializer());
		Side alignment = t.getOptions();
		// Skipping the alignment int matches readAlignment, which for the downgraded id 220 reads
		// nothing and returns LEFT.
		if (!AppConstants.IS_DOWNGRADING) {
			ow.writeInt(ModelSerializers.toIndex(alignment, alignments));
		}
		Map annotations = t.getLabels();
		List effectiveLabels = labels;
		// The downgraded format only knows the first 14 labels
		if (AppConstants.IS_DOWNGRADING) {
			effectiveLabels = effectiveLabels.subList(0, 14);
			// These removals act on the map that getLabels returned, so no key outside the
			// shortened list reaches writeMapOfStrings.
			annotations.remove(TextLabel.EU_REVERSE_CHARGE_NOTICE);
			annotations.remove(TextLabel.EU_CUSTOMER_VAT_NUMBER);
			annotations.remove(TextLabel.DOMESTIC_REVERSE_CHARGE_NOTICE);
		}
		ModelSerializers.writeMapOfStrings(ow, annotations, effectiveLabels);
		// The layout codec is built with the alignment, so on both sides the alignment must be
		// known before the layouts.
		ModelSerializers.writeMapOfItems(ow, t.getPageLayouts(), types, new ReportSerializer2(alignment));
		ow.writeObject(new AccountGroupSerializer2(), t.getBands());
	}

	/**
	 * Returns t.getFonts() unchanged; write serializes it as the font map.
	 */
	private Map getLabelMap(DocumentTemplate t) {
		Map labels = t.getFonts();
		return labels;
	}

	@Override
	public int getTypeId() {
		if (AppConstants.IS_DOWNGRADING) {
			return 220;
		} else {
			return 278;
		}
	}

	@Override
	public Class getValueClass() {
		return DocumentTemplate.class;
	}

	@Override
	public DocumentTemplate read(ObjectReader in, int modelType) throws IOException {
		Map fonts = ModelSerializers.readMapOfItems(in, ReportCellSerializer.fontIds, new FontSerializer());
		Side alignment = readAlignment(in, modelType);
		// Starting from defaultLabels and overlaying the stored strings keeps defaults for labels
		// the data lacks, such as the three later labels in 220 data.
		Map annotations = DocumentTemplate.defaultLabels();
        annotations.putAll(ModelSerializers.readMapOfStrings(in, labels));
		Map pageLayouts = ModelSerializers.readMapOfItems(in, types, new ReportSerializer2(alignment));
		ReportContext bands = readExtra(in, modelType);
		return new DocumentTemplate(pageLayouts, bands, annotations, fonts, alignment);
	}

	private Side readAlignment(ObjectReader in, int modelType) throws IOException {
		if (modelType < 262) {
			return Side.LEFT;
		}
		return (Side) ModelSerializers.fromIndex(in.readInt(), alignments);
	}

	private ReportContext readExtra(ObjectReader in, int modelType) throws IOException {
		// Version 214 stored a single band instead of a band set
		if (modelType == 214) {
			Band logo = (Band) in.readObject(new LedgerSerializer());
			// The single band becomes logo 0 of a new ReportContext, so callers get the same type
			// for every version.
			ReportContext set = new ReportContext();
			set.putLogo(0, logo);
			return set;
		} else {
			return (ReportContext) in.readObject(new AccountGroupSerializer2());
		}
	}

	@Override
	public int[] getTypeIds() {
		return new int[] { 214, 220, 262, 278 };
	}
	
	@Override
	public void write(ObjectWriter out, Object obj) throws IOException {
		write(out, (DocumentTemplate) obj);
	}

}
