/*
 * Builds the Home panel for one workspace. It registers actions for a new sales invoice, money in,
 * money out, bank reconciliation and a VAT return, and exposes a status feed. A
 * HomeRefreshListener added to the workspace's state listeners fires that feed on every state
 * change, so views subscribed through getStatusFeed hear about each change.
 */
package com.meltalor.h.home;

import com.meltalor.business.history.Workspace;
import com.meltalor.network.hmrc.HmrcClient;
import com.meltalor.ui.ActionSetValidator;
import com.meltalor.ui.IconFile;
import com.meltalor.ui.MenuAction;
import com.meltalor.h.actions.NewDocumentAction;
import com.meltalor.h.actions.PayMoneyAction;
import com.meltalor.h.actions.PrepareVatReturnAction;
import com.meltalor.h.actions.ReceiveMoneyAction;
import com.meltalor.h.actions.ReconcileBankAction;
import com.meltalor.allocation.DocumentType;
import com.meltalor.util.ChangeSource;
import com.meltalor.util.ListenerList;

import org.apache.commons.lang.Validate;

public class HomeMenu extends BasePanel {
    private final Workspace session;
    /**
     * Shared with HomeRefreshListener, which fires it; package access makes that possible.
     */
    final ListenerList statusFeed = new ListenerList();

    public HomeMenu(Workspace session, ActionSetValidator filter, HmrcClient hmrcClient) {
        super(filter, "Home", IconFile.HOME);
        Validate.notNull(session);
        this.session = session;
        this.session.getStateListeners().add(new HomeRefreshListener(this));
        
        putAction(MenuAction.NEW_INVOICE, new NewDocumentAction(filter, session, DocumentType.SALES_INVOICE));
        putAction(MenuAction.NEW_MONEY_IN, new ReceiveMoneyAction(filter, session));
        putAction(MenuAction.NEW_MONEY_OUT, new PayMoneyAction(filter, session));
        putAction(MenuAction.RECONCILE, new ReconcileBankAction(filter, session));
        putAction(MenuAction.NEW_VAT_RETURN, new PrepareVatReturnAction(filter, session, hmrcClient));
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public ChangeSource createModel() {
        // Returns a fresh, separate listener list on each call, unconnected to statusFeed, so this
        // class never fires anything through it.
        return new ListenerList();
    }

    public String getCompanyName() {
        return session.getCompany().getName();
    }

    public ChangeSource getStatusFeed() {
        return statusFeed;
    }
}
