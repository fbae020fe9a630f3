/*
 * Decodes a PaymentListReport under type id 0xd5, building it only from the bounds and associated
 * document ids handed to readBody.
 */
package com.meltalor.business.serialization;

import java.util.Set;

import com.meltalor.business.documents.PaymentListReport;
import com.meltalor.report.Rect;
import com.meltalor.util.io.ObjectReader;

public class KeyedReportSerializer extends AbstractEntrySerializer {
    @Override
    public int[] getTypeIds() {
        return new int[] { 0xd5 };
    }

    @Override
    public int getTypeId() {
        return 0xd5;
    }

    @Override
    public Class getValueClass() {
        return PaymentListReport.class;
    }

    /**
     * Reads nothing more from the stream and ignores version, so the report has no body fields of
     * its own here.
     */
    @Override
    protected PaymentListReport readBody(ObjectReader is, int version,
            Rect bounds, Set associatedDocIds) {
        PaymentListReport report = new PaymentListReport(bounds,
                associatedDocIds);
        return report;
    }
}
