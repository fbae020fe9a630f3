/*
 * Holds the from and to dates of a report's range in two value holders, each under a key made from
 * the company and prefix, and cached through CachedValue when recall is on. register ties the
 * range to a report model's refreshes through a listener.
 */
package com.meltalor.ui.transactions;

import com.meltalor.business.BusinessFile;
import com.meltalor.business.serialization.IntTripleSerializer;
import com.meltalor.ui.CachedValue;
import com.meltalor.ui.ValueHolder;

import app.date.SimpleDate;

public class DateRangeFilter {

    final ValueHolder fromDateFilter;
    
    final ValueHolder toDateFilter;

    public DateRangeFilter(BusinessFile file, String filePrefix, boolean recall) {
        
        // The key starts with the company name's hash code, which may be negative: a hash of -7
        // with prefix "SALES" gives "-7-SALES_FROM_DATE".
        final int offset = file.getCompanyName().hashCode();
        
        fromDateFilter = createFilter(recall, offset + "-" + filePrefix + "_FROM_DATE");
        toDateFilter = createFilter(recall, offset + "-" + filePrefix + "_TO_DATE");
    }

    private static ValueHolder createFilter(boolean recall, String key) {
        if (recall) {
            return new CachedValue(key, new IntTripleSerializer());
        }
        return new ValueHolder();
    }

    public SimpleDate getFromDate() {
        return (SimpleDate) fromDateFilter.getValue();
    }

    public SimpleDate getToDate() {
        return (SimpleDate) toDateFilter.getValue();
    }

    public void register(ReportModel model) {
        model.getRefreshNotifier().addListener(new DateRangeListener(this, model));
    }
}
