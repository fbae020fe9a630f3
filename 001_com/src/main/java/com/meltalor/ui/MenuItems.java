/*
 * Builds every menu and toolbar action of one session, once, in the constructor, and keeps them in
 * public final fields for the window to place. PanelActionDelegate entries look up their view
 * through the controller on each use and run that view's action for a MenuAction key.
 * OpenModelAction entries build a model over the open file and open its dialog. pageLayouts holds
 * one action per printable document type, in the order DocumentType.printableTypes gives.
 */
package com.meltalor.ui;

import com.meltalor.allocation.PageEditor;
import com.meltalor.allocation.SentEmailsModel;
import com.meltalor.allocation.SharingCodesController;
import com.meltalor.allocation.VatSettingsController;
import com.meltalor.business.documents.DocumentType;
import com.meltalor.h.actions.BaseAction;
import com.meltalor.h.actions.StatefulAction;

import java.util.ArrayList;
import java.util.List;

/**
 * The main window's menu and toolbar actions of one session. The New and Tools entries delegate to
 * the actions of the open file's views.
 */
public class MenuItems {
    final SessionController context;

    public final BaseAction back, forward, home, homeMultiUser;
    public final BaseAction undo, redo;
    public final BaseAction newInvoice, newQuote, newCreditNote, newReceipt, newPayment, newJournal;
    public final BaseAction newCustomer, newSupplier, newAccountGroup, newAccount;
    public final BaseAction vatReturns, bankReconciliation, repeatingTransactions;
    public final BaseAction businessSetup, currency, preferences;
    public final BaseAction emailStatus, sharing;
    /**
     * One entry per printable document type, each opening its page layout.
     */
    public final List<BaseAction> pageLayouts = new ArrayList<BaseAction>();

    MenuItems(SessionController context) {
        // Set first: every action below registers on the session through this field.
        this.context = context;
        back = new BackAction(this, "&Back", context);
        forward = new ForwardAction(this, "&Forward", context);
        home = new HomeAction(this, "&Home", context);
        // Built in the same way as home, but as a separate action object.
        homeMultiUser = new HomeAction(this, "&Home", context);
        undo = new UndoAction(this);
        redo = new RedoAction(this);
        newInvoice = new NewInvoiceAction(this, "&Invoice...", IconFile.INVOICE, context);
        newQuote = new NewQuoteAction(this, "&Quote...", IconFile.QUOTE, context);
        newCreditNote = new NewCreditNoteAction(this, "&Credit Note...", IconFile.CREDIT_NOTE, context);
        newReceipt = new NewMoneyInAction(this, "Money &In...", IconFile.MONEY_IN, context);
        newPayment = new NewMoneyOutAction(this, "Money &Out...", IconFile.MONEY_OUT, context);
        newJournal = new NewGeneralTransactionAction(this, "&General Transaction...", IconFile.GENERAL_TRANSACTION, context);
        newCustomer = new NewContactAction2(this, "C&ustomer...", IconFile.CUSTOMER, context);
        // The supplier entry delegates to the supplier ledger's new-contact action, while the
        // customer entry above has its own action class.
        newSupplier = new PanelActionDelegate(this, "&Supplier...", IconFile.SUPPLIER, SessionController::getSupplierLedger, MenuAction.NEW_CONTACT);
        // The group and account entries both come from the accounts menu view; only the MenuAction
        // key tells them apart.
        newAccountGroup = new PanelActionDelegate(this, "Account &Group...", IconFile.ACCOUNTS, SessionController::getAccountsMenu, MenuAction.NEW_ACCOUNT);
        newAccount = new PanelActionDelegate(this, "&Account...", IconFile.ASSET, SessionController::getAccountsMenu, MenuAction.NEW_DETAILED_ACCOUNT);
        vatReturns = new NewVatReturnAction(this, "&VAT Return...", IconFile.TAX_CODE, context);
        bankReconciliation = new PanelActionDelegate(this, "Bank &Reconciliation...", IconFile.RECONCILE, SessionController::getHomeMenu, MenuAction.RECONCILE);
        repeatingTransactions = new RepeatingTransactionsAction("Repeating &Transactions...", context);
        // The constructor reference is the model factory, which OpenModelAction applies to the
        // dialog context it creates.
        businessSetup = new OpenModelAction("&Contact Details && VAT...", context, VatSettingsController.class, VatSettingsController::new);
        currency = new PublishAction(this, "&Currency...", context);
        preferences = new PreferencesNotice("&Preferences...", context);
        // The lambda reads the network client only when the action runs, from the context current
        // at that moment.
        emailStatus = new OpenModelAction("Email &Status...", context, SentEmailsModel.class, screen -> new SentEmailsModel(screen, context.getContext().networkClient));
        // An anonymous subclass, because opening the sharing codes needs the file and the network
        // client at the moment of use rather than a model built in advance.
        sharing = new StatefulAction("Sharing...", context) {
            @Override
            protected void execute() {
                SharingCodesController.open(context.getContext(), context.getAccountsFile(), context.getContext().networkClient);
            }
        };
        DocumentType[] types = DocumentType.printableTypes;
        for (int i = 0; i < types.length; i++) {
            // Copied into a final local so that each lambda captures its own type. With three
            // printable types, pageLayouts gets three entries, each labelled '&' plus the type's
            // label plus '...'.
            final DocumentType type = types[i];
            pageLayouts.add(new OpenModelAction("&" + type.label + "...", context, PageEditor.class, screen -> PageEditor.create(screen, type)));
        }
    }
}
