/*
 * Exports every account tree in the ledger session: for each account type it takes that type's top
 * account and walks its children recursively, so rows come out depth first with each parent before
 * its descendants.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.business.BusinessDocument;
import com.meltalor.business.account.Account;
import com.meltalor.business.account.AccountTree;
import com.meltalor.business.account.AccountType;
import com.meltalor.business.export.ExportDocument;
import com.meltalor.business.export.ExportHelper;

import java.util.List;

final class AccountTreeExporter extends Exporter {

    @Override
    public void export(final ExportDocument document,
            final BusinessDocument ledger) {
        final AccountTree root = ledger.getSession();
        for (final AccountType type : (List<AccountType>) AccountType.all) {
            exportAccountTree(document, root, root.getAccount(type));
        }
    }

    /**
     * Pre-order recursion: the account is written before its children, and the same root is passed
     * down to every call.
     */
    private void exportAccountTree(final ExportDocument document,
            final AccountTree root, final Account parent) {

        ExportHelper.exportAccount(document, root, parent);

        for (final Account child : (List<Account>) parent.getChildren()) {
            exportAccountTree(document, root, child);
        }
    }
}
