/*
 * Background task that uploads a business for the window's session through
 * AccountService.uploadBusiness and returns the CompanyContext the upload produces. The useDefault
 * flag is passed to the upload and also picks how progress is reported. When it is set,
 * AccountService.DEFAULT_PROGRESS is used; otherwise an UploadProgressListener writes percentages
 * into the given progress dialog. forceUpload is passed through unchanged.
 */
package com.meltalor.swt.ui;

import com.meltalor.business.BusinessDocument;
import com.meltalor.ui.BackgroundTask;
import com.meltalor.network.account.AccountService;
import com.meltalor.network.account.CompanyContext;
import com.meltalor.network.account.ProgressListener;

class UploadTask implements BackgroundTask {
    final MainWindow parent;
    final boolean useDefault;
    final ProgressDialog progressDialog;
    final BusinessDocument business;
    final boolean forceUpload;

    /**
     * @param parent         {@link MainWindow}
     * @param useDefault     Default
     * @param progressDialog {@link ProgressDialog}
     * @param business       {@link BusinessDocument}
     * @param forceUpload    Force upload
     */
    UploadTask(final MainWindow parent, final boolean useDefault, 
               final ProgressDialog progressDialog, final BusinessDocument business, 
               final boolean forceUpload) {
        this.parent         = parent;
        this.useDefault     = useDefault;
        this.progressDialog = progressDialog;
        this.business       = business;
        this.forceUpload    = forceUpload;
    }

    /**
     * @return {@link CompanyContext}
     */
    public CompanyContext upload() {
        ProgressListener listener = createProgressListener(useDefault, progressDialog);

        // The progress listener is built before the upload starts, so percentages can reach the
        // dialog from the first step.
        return AccountService.uploadBusiness(parent.session, null, business, useDefault, forceUpload, listener);
    }

    /**
     * @param useDefault     Default
     * @param progressDialog {@link ProgressDialog}
     * @return {@link ProgressListener}
     */
    private ProgressListener createProgressListener(final boolean useDefault, 
                                                    final ProgressDialog progressDialog) {
        // When useDefault is set, the progressDialog is never touched, so this path does not
        // depend on it.
        if (useDefault) {
            return AccountService.DEFAULT_PROGRESS;
        }
        
        // The listener is bound to this task's dialog, so each upload reports into its own dialog.
        return new UploadProgressListener(this, progressDialog);
    }

    @Override
    public Object execute() {
        return upload();
    }
}
