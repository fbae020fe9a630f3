/*
 * After a successful upload, stores the returned CompanyContext on the session before opening that
 * business with a null snapshot.
 */
package com.meltalor.swt.ui;

import com.meltalor.ui.AsyncCallback;
import com.meltalor.network.account.CompanyContext;

class UploadResultCallback extends AsyncCallback<CompanyContext> {
    final MainWindow parent;

    /**
     * @param parent {@link MainWindow}
     */
    UploadResultCallback(final MainWindow parent) {
        this.parent = parent;
    }

    @Override
    public void handle(final CompanyContext result) {
        parent.session.setCompany(result);

        parent.openBusinessWithSnapshot(result, null);
    }
}
