/*
 * Gathers the options for an EntryCollector through chained setters and hands them over in build.
 */
package com.meltalor.business.report;

import com.meltalor.business.BusinessFile;
import com.meltalor.business.ContactType;

public class ReportOptionsBuilder {

    public Period period;
    public ContactType partyType;
    public boolean showBalances;

    public boolean flipSigns;
    public BusinessFile company;

    public ReportOptionsBuilder(BusinessFile company) {
        this.company = company;
    }

    public ReportOptionsBuilder withPeriodAndParty(Period period, ContactType partyType) {
        this.period = period;
        this.partyType = partyType;
        return this;
    }

    public ReportOptionsBuilder withBalanceOptions(boolean showBalances, boolean flipSigns) {
        this.showBalances = showBalances;
        this.flipSigns = flipSigns;
        return this;
    }

    /**
     * Any field not set by a with-call before this point reaches the collector as null or false.
     * The company is the only field fixed by the constructor.
     */
    public EntryCollector build() {
        return new EntryCollector(company, period, partyType, showBalances, flipSigns);
    }

}
