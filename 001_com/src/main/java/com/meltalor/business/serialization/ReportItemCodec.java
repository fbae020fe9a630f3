/*
 * Adds the description style of an InvoiceItemsReport to the rectangle and cells that readBody
 * receives as arguments, accepting versions 211, 247 and 253. Only the newest streams hold the
 * style as an index; older ones either imply it or let it be derived from the cells.
 */
package com.meltalor.business.serialization;

import com.meltalor.business.documents.DescriptionStyle;
import com.meltalor.business.documents.InvoiceItemsReport;
import com.meltalor.business.documents.ReportLabel;
import com.meltalor.report.ColumnLayout;
import com.meltalor.report.Rect;
import com.meltalor.report.ReportCell;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ReportItemCodec extends AbstractEntrySerializer {

	public int[] getTypeIds() {
		return new int[] {
			211, 247,
			253
		};
	}

	public int getTypeId() {
		return 253;
	}

	public Class getValueClass() {
		return InvoiceItemsReport.class;
	}

	protected InvoiceItemsReport readBody(ObjectReader in, int version,
			Rect rectangle, Set cells) throws IOException {
		return new InvoiceItemsReport(
			rectangle, cells, readItemType(in, version, cells)
		);
	}
	
	protected void writeItemType(ObjectWriter out, InvoiceItemsReport a) throws IOException {
		out.writeInt(ModelSerializers.toIndex(a.getStyle(), memoTypes));
	}

	/**
	 * Version 211 reads nothing and always gives JOURNAL_MEMO. Version 247 also reads nothing and
	 * scans the cells for the description column. Any other version, such as 253, reads an index
	 * into memoTypes.
	 */
	private DescriptionStyle readItemType(ObjectReader in, int version, Set cells) throws IOException {
		switch( version ) {
			case 211:
				return DescriptionStyle.JOURNAL_MEMO;
			case 247:
				// older files: derive the style from the description column's heading
				for( Iterator it = cells.iterator(); it.hasNext(); ) {
					ReportCell i = (ReportCell)it.next();
					if( i.getDefaultKey() == ReportLabel.DESCRIPTION_COL ) {
						// A description column headed exactly "Cust. Ref. / Description" gives
						// PO_NUM_AND_DESCRIPTION, any other heading gives PO_NUM_ONLY, and a
						// report with no description column throws.
						if( "Cust. Ref. / Description".equals(i.getText())) {
							return DescriptionStyle.PO_NUM_AND_DESCRIPTION;
						}
						else {
							return DescriptionStyle.PO_NUM_ONLY;
						}
					}
				}
				throw new IOException("Description tag not found");
		}
		return (DescriptionStyle)ModelSerializers.fromIndex(in.readInt(), memoTypes);
	}

    /**
     * The list order is the stored form: JOURNAL_MEMO is 0, PO_NUM_AND_DESCRIPTION 1 and
     * PO_NUM_ONLY 2, and both writeItemType and readItemType index into it.
     */
    public static List memoTypes = Arrays.asList(
        new DescriptionStyle[] {
            DescriptionStyle.JOURNAL_MEMO, DescriptionStyle.PO_NUM_AND_DESCRIPTION,
            DescriptionStyle.PO_NUM_ONLY
        }
    );

	protected void writeBody(ObjectWriter out, ColumnLayout layout)
			throws IOException {
		InvoiceItemsReport report = (InvoiceItemsReport)layout;
		writeItemType(out, report);
		
	}
}
