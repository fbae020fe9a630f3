package com.meltalor.business.report;

import app.date.SimpleDate;

import org.apache.commons.lang.Validate;

/** Parameters for the Outstanding Invoices report, consisting
 * of the grouping mode and the 'as-of' date.
 */
public class AgingParams {

    public final GroupingMode groupBy;
    public final SimpleDate asOfDate;

    /**
     * Both fields are required. A null value fails here, so readers need no null checks.
     */
    public AgingParams(GroupingMode groupBy, SimpleDate asOfDate) {
        Validate.notNull(groupBy);
        Validate.notNull(asOfDate);

        this.groupBy = groupBy;
        this.asOfDate = asOfDate;
    }

}
