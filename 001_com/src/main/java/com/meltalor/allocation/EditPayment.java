/*
 * Edits an existing payment invoice, which is also the BaseAllocation source. The direction used
 * for both the form and the messages comes from isSettled: true means MONEY_IN, and false means
 * MONEY_OUT. Refund wording in the title and description follows isReverseChargeApplicable, and
 * when the payment has an adjustment the form gets the advance-payment overlay.
 */
package com.meltalor.allocation;

import com.meltalor.business.ContactType;
import com.meltalor.business.Invoice;
import com.meltalor.business.InvoiceBase;
import com.meltalor.business.ScopedAmount;
import com.meltalor.business.history.Workspace;

final class EditPayment extends BaseAllocation {
    final Invoice payment;
    final Workspace context;

    EditPayment(Workspace workspace, InvoiceBase invoice, Invoice payment, Workspace context) {
        super(workspace, invoice);
        this.payment = payment;
        this.context = context;
    }

    @Override
    public String getTitle() {
        return payment.isReverseChargeApplicable() ? "Edit Refund Payment" : "Edit Payment";
    }

    @Override
    public void init() {
        context.ledger().getListeners().addListener(guard);
    }

    @Override
    public String getDescription() {
        String prefix = payment.isReverseChargeApplicable() ? "Refund Payment " : "Payment ";
        return prefix + payment.getDescription();
    }

    @Override
    public TransactionSaver createOperation(PaymentEditor editor, boolean cloning) {
        return new EditPaymentOperation(this, editor, cloning, payment);
    }

    @Override
    public ImportOptions getFormConfig() {
        ContactType ct = this.payment.getContact().getType();
        boolean incomingPayment = payment.isSettled();
        MoneyDirection md = incomingPayment ? MoneyDirection.MONEY_IN
                : MoneyDirection.MONEY_OUT;
        // This is a grid form, so the selector and labels are those for invoices or credit notes,
        // never for accounts.
        ImportOptions pe = buildForm(md, true, ct);
        // This is set before the advance overlay, which replaces the prefix when the payment has
        // an adjustment.
        pe.prefix = "Contact " + ct.label + " will be created if it does not already exist";
        if (payment.hasAdjustment()) {
            applyAdvancePayment(pe, payment.isSettled());
        }
        // Editing allows only one selection, even though buildForm turns multi-select on.
        pe.multiSelect = false;
        return pe;
    }

    @Override
    public MessageTemplates getMessages() {
        ContactType ct = payment.getContact().getType();
        boolean incomingPayment = payment.isSettled();
        MoneyDirection md = incomingPayment ? MoneyDirection.MONEY_IN
                : MoneyDirection.MONEY_OUT;
        return messagesFor(md, ct);
    }

    @Override
    public boolean usesAllocations() {
        return true;
    }

    @Override
    public CashAllocation getLink() {
        // No details gives no link (null); otherwise the link takes the tax rate and signed flag
        // from the details.
        ScopedAmount prepayment = payment.getDetails();
        return prepayment == null ? null : new CashAllocation(prepayment.taxRate,
                prepayment.signed);
    }}
