/*
 * Background operation that opens the chosen company through the network client for the owner's
 * session and the optional date, and returns the resulting access. When the access is active, it
 * also posts the company's name, VAT flag, VAT number and key through the billing transport,
 * tagged with a company number header. An inactive access is returned without sending anything.
 */
package com.meltalor.swt.ui;

import com.meltalor.business.CompanyDetails;
import com.meltalor.http.HttpPost;
import com.meltalor.network.auth.CompanyAccess;
import com.meltalor.network.auth.CompanyShortInfo;
import com.meltalor.network.auth.CompanySummary;
import com.meltalor.network.auth.NetClient;
import com.meltalor.ui.Operation;
import com.meltalor.util.io.BillingTransport;

/**
 * Opens the chosen company in the background and, if it is active, sends its
 * details on through the billing transport.
 */
class ItemQueryTask implements Operation {
    final CompanySummary item;
    final Long date;
    final WelcomeWindow owner;

    ItemQueryTask(final WelcomeWindow owner, final CompanySummary item, final Long date) {
        this.owner = owner;
        this.item = item;
        this.date = date;
    }

    public CompanyAccess queryAndSaveItem() {
        final CompanyAccess access = NetClient.openCompany(this.owner.session, this.item, this.date, false);
        if (access.isActive) {
            final CompanyDetails details = access.company.getFile().getCompanyDetails();
            final HttpPost post = WelcomeWindow.logger.newRequest(BillingTransport.ENDPOINT);
            // The company number goes in as a decimal string, for example 42 becomes "42".
            post.setHeader("netclient.company_num", Integer.toString(this.item.companyNumber));
            BillingTransport.send(post,
                            new CompanyShortInfo(details.getName(), details.hasVatDetails()),
                            details.getVatNumber(), this.item.companyKey);
        }
        return access;
    }

    @Override
    public Object execute() {
        return queryAndSaveItem();
    }
}
