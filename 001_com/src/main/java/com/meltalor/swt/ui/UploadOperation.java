/*
 * Operation that uploads a business through NetClient.uploadCompany and returns the resulting
 * CompanySummary as its result. The call uses the window's session, the given business and the
 * forceUpload and skipSync flags. Progress reporting depends on forceUpload: forced uploads use
 * NetClient's shared progressCallback, while others use an UploadProgressListener that writes
 * percentages to the given ProgressLoader.
 */
package com.meltalor.swt.ui;

import com.meltalor.business.BusinessFile;
import com.meltalor.network.auth.CompanySummary;
import com.meltalor.network.auth.NetClient;
import com.meltalor.network.auth.ProgressListener;
import com.meltalor.ui.Operation;

class UploadOperation implements Operation {

    final WelcomeWindow window;
    final boolean forceUpload;
    final ProgressLoader progress;
    final BusinessFile business;
    final boolean skipSync;

    UploadOperation(WelcomeWindow window, boolean forceUpload,
                    ProgressLoader progress, BusinessFile business,
                    boolean skipSync) {
        this.window = window;
        this.forceUpload = forceUpload;
        this.progress = progress;
        this.business = business;
        this.skipSync = skipSync;
    }

    public CompanySummary upload() {
        ProgressListener listener = progressListener(forceUpload, progress);
        return NetClient.uploadCompany(window.session, null,
            business, forceUpload, skipSync, listener);
    }

    /**
     * The parameters shadow the fields of the same names and are always passed the field values.
     */
    private ProgressListener progressListener(boolean forceUpload,
                                              ProgressLoader progress) {
        return forceUpload ? NetClient.progressCallback
            : new UploadProgressListener(this, progress);
    }

    @Override
    public Object execute() {
        return upload();
    }

}
