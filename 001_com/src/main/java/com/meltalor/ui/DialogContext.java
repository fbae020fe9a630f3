/*
 * Screen context tied to one Workspace, for the dialog and screen model types listed in
 * supportedClasses. It passes every constructor argument except the session to ScreenContext and
 * keeps the session under two field names. getRegistry and getFormats both return the inherited
 * navigator, and getBusiness reads the business file from the session.
 */
package com.meltalor.ui;

import com.meltalor.allocation.AccountDialogModel;
import com.meltalor.allocation.AccountSelector;
import com.meltalor.allocation.ContactEditor;
import com.meltalor.allocation.CreditTermsEditor;
import com.meltalor.allocation.DefaultSchemeContext;
import com.meltalor.allocation.DocumentEditor;
import com.meltalor.allocation.PaymentEditor;
import com.meltalor.allocation.PrintParamsDialogModel;
import com.meltalor.allocation.PrintSettingsModel;
import com.meltalor.allocation.ReconcileController;
import com.meltalor.allocation.TransactionEditor;
import com.meltalor.allocation.TransactionSummary;
import com.meltalor.allocation.VatReturnPresenter;
import com.meltalor.business.BusinessFile;
import com.meltalor.business.history.Workspace;
import com.meltalor.network.features.FeatureSet;

import org.apache.commons.lang.Validate;

public class DialogContext extends ScreenContext {
    /**
     * Model classes that this kind of context serves, kept as a public array.
     */
    public static final Class supportedClasses[]={
        TransactionSummary.class,DocumentEditor.class,PaymentEditor.class,TransactionEditor.class,ContactEditor.class,
        AccountDialogModel.class,PrintSettingsModel.class,CreditTermsEditor.class,PrintParamsDialogModel.class,
        ReconcileController.class,AccountSelector.class,VatReturnPresenter.class,DefaultSchemeContext.class
    };
    public final Workspace session;
    /** The session under the name other callers use. */
    public final Workspace workspace;

    public DialogContext(DialogContextFactory owner,ContextRegistry registry,ContextSettings settings,
            BackgroundTaskFactory backgroundTasks,Workspace session,boolean networkAvailable,FeatureSet featureSet,
            EmailContext emails,RefreshThrottle refreshThrottle,boolean canFix) {
        super(owner,registry,settings,backgroundTasks,networkAvailable,featureSet,emails,refreshThrottle,canFix);
        this.session=session;
        // Both fields hold the same object, so either name can be used.
        this.workspace=session;
    }

    @Override
    public void register(Class... accepts) {
        super.register(accepts);
        // The check runs only after the base registration has finished, so a null session is
        // reported after super.register has done its work.
        Validate.notNull(session);
    }

    public ContextRegistry getRegistry() {
        // getRegistry and getFormats return the same navigator object.
        return navigator;
    }

    public ContextRegistry getFormats() {
        return navigator;
    }

    public BusinessFile getBusiness() {
        return session.getBusiness();
    }
}
