/*
 * Opens a new VAT return screen. The constructor refuses to build the action unless the print and
 * PDF export handlers are already registered on the host. execute warns when the company has no
 * VAT details but carries on anyway. It then builds the presenter and asks the HMRC client for an
 * open obligation. When there is one, the presenter starts on that obligation's period; otherwise
 * it starts without one.
 */
package com.meltalor.h.actions;

import com.meltalor.allocation.VatReturnPresenter;
import com.meltalor.business.hmrc.VatReturn;
import com.meltalor.business.history.Workspace;
import com.meltalor.network.hmrc.HmrcClient;
import com.meltalor.ui.ActionSetValidator;
import com.meltalor.ui.DialogContext;
import com.meltalor.ui.IconFile;

import org.apache.commons.lang.Validate;

/**
 * Opens a new VAT return, for the open obligation when HMRC has one.
 */
public class PrepareVatReturnAction extends BaseAction {

    final ActionSetValidator host;
    final Workspace workspace;
    final HmrcClient hmrcClient;

    public PrepareVatReturnAction(ActionSetValidator host, Workspace workspace, HmrcClient hmrcClient) {
        super("Prepare VAT Return...");
        // Construction fails unless the print and PDF export handlers are already registered, and
        // an HMRC client is given.
        Validate.notNull(workspace);
        Validate.notNull(host.outputHandlers.get(OutputFormat.PRINT));
        Validate.notNull(host.outputHandlers.get(OutputFormat.EXPORT_TO_PDF));
        Validate.notNull(hmrcClient);
        // The dialog classes are registered on the host only after every Validate check has
        // passed.
        host.register(DialogContext.supportedClasses);
        this.host = host;
        this.workspace = workspace;
        this.hmrcClient = hmrcClient;
    }

    @Override
    protected void execute() {
        // Only a warning: a return can still be prepared for a business no longer registered.
        if (!workspace.getModel().getCompanyDetails().hasVatDetails()) {
            host.navigator.showWarning("This business is not registered for VAT, so you only need to prepare a VAT return if the business was previously registered for VAT.  "
                    + "(To change the VAT status, select menu Setup > Contact Details & VAT)", "Not Registered");
        }
        // The presenter gets its own screen from the host, plus the host and the HMRC client it is
        // given.
        VatReturnPresenter presenter = new VatReturnPresenter(host.createScreen(workspace, VatReturnPresenter.class), host, hmrcClient);
        // getOpenObligation is called on every execute. When it returns null, no period is set and
        // the presenter opens with its own starting state.
        VatReturn obligation = hmrcClient.getOpenObligation();
        if (obligation != null) {
            // Only the obligation's period is passed on, together with the two true flags.
            presenter.initPeriod(obligation.period, true, true);
        }
        // The presenter is shown through the dispatcher registered for VatReturnPresenter. This
        // happens whether or not an obligation was found.
        host.dispatcher.get(VatReturnPresenter.class).show(presenter);
    }

    @Override
    public IconFile getNormalState() {
        return IconFile.TAX_CODE;
    }

    @Override
    public String getToolbarText() {
        return "New";
    }

    @Override
    public String getTooltip() {
        return "Submit a new VAT return";
    }

    @Override
    public boolean isPassive() {
        return true;
    }
}
