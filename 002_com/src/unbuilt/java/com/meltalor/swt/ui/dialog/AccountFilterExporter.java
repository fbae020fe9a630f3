package com.meltalor.swt.ui.dialog;

import com.meltalor.business.BusinessFile;
import com.meltalor.business.Contact2;
import com.meltalor.business.ContactType;
import com.meltalor.business.export.ExportDocument;
import com.meltalor.business.export.ExportHelper;

import java.util.List;

/**
 * Exports only the party entries whose party type is the kind given at construction.
 */
class AccountFilterExporter extends Exporter {

    private final ContactType accountKind;

    public AccountFilterExporter(final ContactType accountKind) {
        this.accountKind = accountKind;
    }

    @Override
    public void export(final ExportDocument document, final BusinessFile ledger) {

        final List<Contact2> entries = ledger.calcContext.getEntries();
        for (final Contact2 partyEntry : entries) {
            // Compared by identity, not equals(), so accountKind must be the very instance the
            // entries hold. A null kind matches only entries with a null type.
            if (partyEntry.getPartyType() == this.accountKind) {
                ExportHelper.exportPartyEntry(document, partyEntry);
            }
        }
    }
}
