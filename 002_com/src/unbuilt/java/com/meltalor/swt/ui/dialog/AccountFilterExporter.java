/*
 * Exports the ledger's party entries of one party type, walking the entries in list order and
 * handing each match to the shared export helper, which adds its rows to the document.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.business.BusinessDocument;
import com.meltalor.business.PartyEntry;
import com.meltalor.business.PartyType;
import com.meltalor.business.export.ExportDocument;
import com.meltalor.business.export.ExportHelper;

import java.util.List;

class AccountFilterExporter extends Exporter {

    private final PartyType accountKind;

    public AccountFilterExporter(final PartyType accountKind) {
        this.accountKind = accountKind;
    }

    @Override
    public void export(final ExportDocument document, final BusinessDocument ledger) {

        final List<PartyEntry> entries = ledger.calcContext.getEntries();
        for (final PartyEntry partyEntry : entries) {
            // Types are compared by identity, so only the same constant instance matches.
            if (partyEntry.getPartyType() == this.accountKind) {
                ExportHelper.exportPartyEntry(document, partyEntry);
            }
        }
    }
}
