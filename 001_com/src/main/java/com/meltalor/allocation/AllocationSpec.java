/*
 * Describes one kind of payment or credit allocation for the payment editor: each subclass
 * supplies titles, an ImportOptions form, message templates and a TransactionSaver that performs
 * the save. The static factories choose the subclass. createAllocation wraps the customer,
 * supplier, advance-payment and transaction-action options in a MultiAllocationSpec, while the
 * edit and credit factories wrap an existing document. buildForm and buildAllocationForm fill a
 * form from the direction, the contact type and a grid flag, deriving most labels through the
 * private text helpers. applyAdvancePayment then overlays advance texts on a form that is already
 * built, and the base defaults describe a single type at index 0 with no known total.
 */
package com.meltalor.allocation;

import com.meltalor.business.accounts.Amount;
import com.meltalor.business.accounts.AccountType;
import com.meltalor.business.ContactType;
import com.meltalor.business.CreditNote;
import com.meltalor.business.Invoice;
import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.TaxRate;
import com.meltalor.business.history.Workspace;
import com.meltalor.ui.IconFile;
import com.meltalor.util.StringUtil;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.Validate;

/**
 * Decouples the Allocation UI from invoices and transactions
 */
abstract class AllocationSpec {
    /**
     * Shared all-blank templates, which MultiAllocationSpec returns when the selected option gives
     * no messages.
     */
    static final MessageTemplates emptyMessages = createEmptyMessages();

    static private MessageTemplates createEmptyMessages() {
        MessageTemplates m = new MessageTemplates();
        m.headerFormat = new MessageFormat("");
        m.bodyFormat = new MessageFormat("");
        m.footerFormat = new MessageFormat("");
        m.title = "";
        m.subject = "";
        return m;
    }

    /**
     * Chooses credit-note or invoice wording. Refund wording applies to MONEY_OUT with a customer,
     * or to any other direction with a non-customer. For example, MONEY_IN with SUPPLIER gives
     * 'Credit ID', while MONEY_IN with CUSTOMER gives 'Invoice ID'.
     */
    static MessageTemplates messagesFor(MoneyDirection md, ContactType ct) {
        boolean incomingMoney = md == MoneyDirection.MONEY_OUT;
        boolean customer = ct == ContactType.CUSTOMER;
        boolean refund = incomingMoney && customer || !incomingMoney && !customer;
        MessageTemplates m = new MessageTemplates();
        if (refund) {
            m.title = "Credit ID";
            m.subject = "Total";
            // The choice pattern picks the phrase by count: 1 gives '1 credit has been overpaid',
            // and 3 gives '3 credits have been overpaid'.
            m.headerFormat = new MessageFormat("{0,choice,1#1 credit has|1<{0} credits have} been overpaid");
            m.footerFormat = new MessageFormat("{0} has no associated credit notes. You must create a credit note before issuing a refund.");
            // In refund wording the body reuses the footer format.
            m.bodyFormat = m.footerFormat;
        } else {
            m.title = "Invoice ID";
            m.subject = "Invoice Total";
            m.headerFormat = new MessageFormat("{0,choice,1#1 invoice has|1<{0} invoices have} been overpaid");
            m.bodyFormat = new MessageFormat("{0} has no open or paid invoices - create an invoice first");
            m.footerFormat = new MessageFormat("{0} has no unpaid invoices - create a new invoice first");
        }
        return m;
    }

    /**
     * MONEY_IN with CUSTOMER is not a refund by the rule in messagesFor, so this always gives the
     * 'Invoice ID' and 'Invoice Total' wording.
     */
    static MessageTemplates defaultMessages() {
        return messagesFor(MoneyDirection.MONEY_IN, ContactType.CUSTOMER);
    }

    /**
     * Builds the form for allocating an existing credit to invoices: selector CREDIT_ALLOCATION,
     * invoice selection shown and no direction required. Whether the contact type is CUSTOMER sets
     * both the credit side and the banner, and the name and code both take the contact type's
     * label.
     */
    static ImportOptions buildAllocationForm(ContactType ct) {
        boolean customer = ct == ContactType.CUSTOMER;
        ImportOptions pe = new ImportOptions();
        pe.name = ct.label;
        pe.description = "Amount To Allocate";
        pe.banner = customer ? IconFile.CREDIT_ALLOCATION_BANNER : IconFile.PURCHASE_CREDIT_ALLOCATION_BANNER;
        pe.summary = "Select an invoice to apply the credit to.";
        pe.tooltip = "Deposit Into A&ccount";
        pe.showSelection = true;
        pe.creditSide = customer;
        pe.helpText = "Apply t&o Invoice";
        pe.emptyText = "Total Amount Applied";
        pe.messageFormat = new MessageFormat("Credit Allocation; {0}");
        pe.heading = "Amount To Allocate does not equal the total amount applied. Type the figures into the Amount Applied column so the total equals Amount To Allocate";
        pe.subheading = "Amount To Allocate does not equal the total amount applied. Type the figures into the Amount Applied column so the total equals Amount To Allocate";
        pe.partyType = null;
        pe.key = "At least one invoice must be selected";
        pe.code = ct.label;
        pe.selector = PaymentType.CREDIT_ALLOCATION;
        pe.allowEdit = false;
        pe.requiresDirection = false;
        pe.visible = false;
        pe.accountFilter = AccountType.IncomeType;
        return pe;
    }

    public abstract String getTitle();

    public abstract String getDescription();
    
    public void init() {
        // nothing by default
    }

    /**
     * The amount shown as open for a transaction, which is its amount due by default.
     * BaseAllocation overrides this to add back what its source has already allocated.
     */
    public Amount getAmount(InvoiceTransaction a) {
        return a.getAmountDue();
    }

    public Set getAccounts() {
        return Collections.EMPTY_SET;
    }

    /**
     * Null means there is no credit note; EditCreditAllocation returns its credited row.
     */
    public InvoiceTransaction getCreditNote() {
        return null;
    }

    /**
     * The list order fixes the indices that MultiAllocationSpec.selectTypeByName relies on: 0
     * customer, 1 supplier, 2 advance payment, 3 transaction actions. Index 0 is then selected
     * explicitly.
     */
    public static AllocationSpec createAllocation(Workspace context, MoneyDirection md) {
        MoneyDirectionOption i = new MoneyDirectionOption(ContactType.CUSTOMER, md, context);
        MoneyDirectionOption s = new MoneyDirectionOption(ContactType.SUPPLIER, md, context);
        AllocationSpec advance = createAdvancePayment(context, md);
        AllocationSpec actions = TransactionActions.moneyItem(context, md);
        AllocationSpec result = ofTypes(Arrays.asList(i, s, advance, actions), md);
        result.setSelectedIndex(0);
        return result;
    }

    /**
     * MONEY_IN gives a customer advance with the incoming flag set; any other direction gives a
     * supplier advance with the flag cleared. The same workspace is passed twice, once as the
     * parent's workspace and once as the settings context.
     */
    private static AllocationSpec createAdvancePayment(Workspace context, MoneyDirection md) {
        boolean incoming = md == MoneyDirection.MONEY_IN;
        ContactType ct = incoming ? ContactType.CUSTOMER : ContactType.SUPPLIER;
        return new AdvancePayment(ct, md, context, incoming, context);
    }

    /**
     * The form must already have description and code set, because both are read here. For
     * example, with description '&Amount Received' and code 'Customer', the heading names 'Amount
     * Received' and the prefix reads 'Customer will be created if it does not already exist'.
     */
    protected static void applyAdvancePayment(ImportOptions pe, boolean incoming) {
        pe.selector = PaymentType.ADVANCE_PAYMENT;
        pe.summary = advancePaymentHint(incoming);
        // Strips the ampersand markers the labels carry, so that '&Amount Paid' reads as 'Amount
        // Paid' inside the sentence.
        String amountName = pe.description.replace("&", "");
        pe.heading = "Total Amount Applied to invoices exceeds the " + amountName + ". Type the figures into the Amount Applied column so the total equals " + amountName;
        pe.messageFormat = new MessageFormat(advancePaymentTitle(incoming));
        pe.prefix = pe.code + " will be created if it does not already exist";
    }

    private static String advancePaymentTitle(boolean incoming) {
        return "Advance Payment " + (incoming ? "from" : "to") + " {0}";
    }

    private static String advancePaymentHint(boolean incoming) {
        if (incoming) {
            return "Enter a customer and amount received";
        } else {
            return "Enter a supplier and amount paid";
        }
    }

    /**
     * The payment is both the BaseAllocation source and the payment being edited.
     */
    public static AllocationSpec createEditPayment(Workspace context, Invoice payment) {
        return new EditPayment(context, payment, payment, context);
    }
    public static AllocationSpec createCreditAllocation(Workspace context, InvoiceTransaction creditNote) {
        return new CreditAllocationSpec(creditNote, context);
    }

    /**
     * The credit note is both the BaseAllocation source and the allocation being edited.
     */
    public static AllocationSpec createEditCreditAllocation(Workspace context, CreditNote allocationEvent) {
        return new EditCreditAllocation(context, allocationEvent, allocationEvent);
    }

    /**
     *
     * @return the amount that this Allocation will allocate in total, or null if it is unknown
     */
    public Amount getTotal() {
        return null;
    }

    /**
     * @return an object describing the GUI for this allocation
     */
    public abstract ImportOptions getFormConfig();

    public abstract MessageTemplates getMessages();

    /**
     * @param s contact name of the party
     * @return the form's message format applied to the party's natural name
     */
    public String formatPrompt(String s) {
        // An empty name gives an empty prompt without reading the form, and a null name throws
        // NullPointerException here. Otherwise, with messageFormat 'Money Received; {0}', the
        // party's natural name fills the slot.
        if (s.equals("")) {
            return "";
        }
        String party = StringUtil.toNaturalName(s);
        return getFormConfig().messageFormat.format(new String[]{party});
    }

    /** True for the forms that allocate to invoices rather than to accounts. */
    public abstract boolean usesAllocations();

    public void selectTypeByName(Workspace context, String name) {
    }

    /**
     * An empty list is rejected with IllegalArgumentException, because MultiAllocationSpec reads
     * the first element as its initial selection.
     */
    public static AllocationSpec ofTypes(List types, MoneyDirection moneyDirection) {
       Validate.isTrue(!types.isEmpty());
       return new MultiAllocationSpec(types, moneyDirection);
    }

    /**
     * A single-type spec lists only its own selector; MultiAllocationSpec replaces this with a
     * live view over all its options.
     */
    public List getAllocationTypes() {
        return Arrays.asList(new PaymentType[]{getFormConfig().selector});
    }

    public int getSelectedIndex() {
        return 0;
    }

    /**
     * Matches getSelectedIndex and the one-entry getAllocationTypes, so 0 is the only valid index.
     */
    public void setSelectedIndex(int index) {
        if (index != 0) {
            throw new IllegalArgumentException("No type: " + index);
        }
    }

    /**
     * Fills the payment form: grid true means paying against invoices or credit notes, and false
     * means allocating to accounts. For MONEY_IN, grid, CUSTOMER there is no refund, so the
     * selector is INVOICE_PAYMENT, the title 'Invoice Payment from {0}', the code 'Customer' and
     * the label '&Received From', with selection shown. For MONEY_OUT, grid, CUSTOMER it is a
     * refund, so CUSTOMER_REFUND and 'Refund Payment to {0}' with no selection column.
     */
    public static ImportOptions buildForm(
            MoneyDirection moneyDirection, boolean grid, ContactType ct) {
        ImportOptions pe = new ImportOptions();
        // This flag is true for MONEY_OUT, which is why the paid-out labels sit on the true side
        // of each choice below.
        boolean incomingMoney = moneyDirection == MoneyDirection.MONEY_OUT;
        boolean customer = ct == ContactType.CUSTOMER;
        // Uses the same refund rule as messagesFor: MONEY_OUT with a customer, or any other
        // direction with a non-customer.
        boolean refund = customer && incomingMoney || !customer && !incomingMoney;
        pe.name = incomingMoney ? "&Paid To" : "&Received From";
        pe.description = "&Amount " + (incomingMoney ? "Paid" : "Received");
        pe.tooltip = (incomingMoney ? "Paid From" : "Deposit Into") +" A&ccount";
        pe.creditSide = !incomingMoney;
        pe.allowDuplicates = canCreateContact(incomingMoney, grid, customer);
        pe.accountFilter = incomingMoney ? AccountType.ExpenseType : AccountType.IncomeType;
        pe.banner = incomingMoney ? IconFile.MONEY_OUT_BANNER : IconFile.MONEY_IN_BANNER;
        pe.messageFormat = new MessageFormat(titleFormat(incomingMoney, grid, refund));
        pe.helpText = applyButtonLabel(incomingMoney, grid, refund);
        pe.selector = allocationTypeFor(grid, refund, customer);
        pe.heading = amountMismatchWarning(incomingMoney, grid, refund);
        pe.subheading = amountMismatchMessage(incomingMoney, grid, refund);
        pe.showSelection = grid && !refund;
        pe.summary = hintText(incomingMoney, grid, refund);
        pe.emptyText = totalLabel(incomingMoney, grid, refund);
        pe.key = noSelectionMessage(grid, refund);
        // Only grid forms carry the contact type; account forms leave partyType null.
        pe.partyType = grid ? ct : null;
        pe.code = contactLabel(incomingMoney, grid, customer);
        // Splitting is allowed only on account forms for MONEY_OUT.
        pe.allowSplit = !grid && incomingMoney;
        pe.prefix = newContactMessage(grid, incomingMoney);
        pe.multiSelect = true;
        pe.requiresDirection = true;
        pe.direction = moneyDirection;
        return pe;
    }

    /**
     * Grid forms get no new-contact notice. In MessageFormat the doubled quotes print a single
     * quote, so a MONEY_OUT account form with argument X reads: A new supplier named 'X' will be
     * created.
     */
    private static String newContactMessage(boolean grid, boolean incomingMoney) {
        if (grid) {
            return null;
        }
        String type = incomingMoney ? "supplier" : "customer";
        return "A new " + type + " named ''{0}'' will be created";
    }

    /**
     * Fills allowDuplicates. In grid mode it is true only for customers; outside grid mode it is
     * true only when the direction is not MONEY_OUT.
     */
    private static boolean canCreateContact(boolean incomingMoney, boolean grid, boolean customer) {
        return grid ? customer : !incomingMoney;
    }

    private static String noSelectionMessage(boolean grid, boolean refund) {
        if (grid) {
            String prefix = refund ? "credit note" : "invoice";
            return "At least one " + prefix + " must be selected";
        } else {
            return "At least one account must be allocated to.";
        }
    }

    /**
     * Grid forms name the contact type. Account forms name the role by direction: MONEY_OUT gives
     * Payee, and any other direction gives Payor.
     */
    private static String contactLabel(boolean incomingMoney, boolean grid, boolean customer) {
        if (grid) {
            return customer ? "Customer" : "Supplier";
        } else {
            return incomingMoney ? "Payee" : "Payor";
        }
    }

    private static String totalLabel(boolean incomingMoney, boolean grid, boolean refund) {
        if (grid) {
            return refund ? "Total Credit Amount Settled" : "Total Amount Applied";
        } else {
            return incomingMoney ? "Total Amount Allocated" : "Total 'From' Amount";
        }
    }

    private static String hintText(boolean incomingMoney, boolean grid, boolean refund) {
        if (grid) {
            if (refund) {
                return "Enter a " + (incomingMoney ? "customer" : "supplier") + " and refund amount, then tick the credit note to settle";
            } else {
                return "Enter a " + (incomingMoney ? "supplier" : "customer") + " and amount " + (incomingMoney ? "paid" : "received") + ", then tick an invoice";
            }
        } else {
            return incomingMoney ? "Enter a payee and amount, then add an account to allocate the money to." : "Enter a payor and amount, then add a line to the 'From Account' table.";
        }
    }

    /**
     * Fills the subheading. The grid texts match amountMismatchWarning word for word, but the
     * account-form texts differ: this one advises increasing the allocations or reducing the
     * amount, while the warning advises the opposite.
     */
    private static String amountMismatchMessage(boolean incomingMoney, boolean grid, boolean refund) {
        if (grid) {
            String total = incomingMoney ? "Paid" : "Received";
            if (refund) {
                return "Amount " + total + " does not equal the total credit amount settled. Type the figures into the Amount Applied column so the total equals Amount " + total +".";
            } else {
                return "Amount " + total + " does not equal the total amount applied. Type the figures into the Amount Applied column so the total equals Amount " + total +".";
            }
        } else {
            return incomingMoney ? "Amount Paid does not equal the total amount allocated to accounts. Increase the allocated amount(s) or reduce the Amount Paid" : "Amount Received does not equal the total From Account amount(s). Increase the From Account amount(s) or reduce the Amount Received.";
        }
    }

    /**
     * Fills the heading; amountMismatchMessage shows where the two texts differ.
     */
    private static String amountMismatchWarning(boolean incomingMoney, boolean grid, boolean refund) {
        if (grid) {
            String total = incomingMoney ? "Paid" : "Received";
            if (refund) {
                return "Amount " + total + " does not equal the total credit amount settled. Type the figures into the Amount Applied column so the total equals Amount " + total +".";
            } else {
                return "Amount " + total + " does not equal the total amount applied. Type the figures into the Amount Applied column so the total equals Amount " + total +".";
            }
        } else {
            return incomingMoney ? "Amount Paid does not equal the total amount allocated to accounts. Reduce the allocated amount(s) or increase the Amount Paid." : "Amount Received does not equal the total From Account amount(s).  Reduce the From Account amount(s) or increase the Amount Received.";
        }
    }

    /**
     * Grid forms map to a refund type chosen by contact, or otherwise to INVOICE_PAYMENT. Every
     * account form uses GENERAL_PAYMENT.
     */
    private static PaymentType allocationTypeFor(boolean grid, boolean refund, boolean customer) {
        if (grid) {
            if (refund) {
                return customer ? PaymentType.CUSTOMER_REFUND : PaymentType.SUPPLIER_REFUND;
            } else {
                return PaymentType.INVOICE_PAYMENT;
            }
        } else {
            return PaymentType.GENERAL_PAYMENT;
        }
    }

    private static String applyButtonLabel(boolean incomingMoney, boolean grid, boolean refund) {
        if (grid) {
            return refund ? "Credits t&o Settle" : "Apply t&o Invoice";
        } else {
            return incomingMoney ? "Allocate t&o Account (e.g. Electricity)" : "Fr&om Account (e.g. 'Sales Income')";
        }
    }

    /**
     * An advance title ignores grid and refund and is built from the negated flag, so
     * incomingMoney true gives 'Advance Payment to {0}'. Any other case returns exactly what
     * titleFormat gives.
     */
    public static String getTitleFormat(boolean incomingMoney, boolean grid, boolean refund, boolean advance) {
        if (advance) {
            return advancePaymentTitle(!incomingMoney);
        } else {
            return titleFormat(incomingMoney, grid, refund);
        }
    }

    public static String getCashTitleFormat(boolean incomingMoney, boolean grid, boolean refund) {
        return titleFormat(incomingMoney, grid, refund);
    }

    /**
     * Grid titles combine the refund kind with the direction; for example, refund with
     * incomingMoney false gives 'Refund Payment from {0}'. Account titles depend on the direction
     * alone.
     */
    public static String titleFormat(boolean incomingMoney, boolean grid, boolean refund) {
        if (grid) {
            return (refund ? "Refund Payment" : "Invoice Payment") + (incomingMoney ? " to {0}" : " from {0}");
        } else {
            return incomingMoney ? "Money Paid Out; {0}" : "Money Received; {0}";
        }
    }

    public boolean isAdvancePayment() {
        return false;
    }


    /**
     * The default link has a zero tax rate with the flag off. AdvancePayment and EditPayment
     * replace it, and EditPayment may return null.
     */
    public CashAllocation getLink() {
        return new CashAllocation(TaxRate.zero(), false);
    }

    public abstract TransactionSaver createOperation(PaymentEditor editor, boolean cloning);

    /**
     * The members above under the names the payment editor and its checks call.
     */
    static AllocationSpec forCreditNote(Workspace context, CreditNote allocationEvent) {
        return createEditCreditAllocation(context, allocationEvent);
    }

    static AllocationSpec forInvoice(Workspace context, Invoice payment) {
        return createEditPayment(context, payment);
    }

    static AllocationSpec forDirection(Workspace context, MoneyDirection md) {
        return createAllocation(context, md);
    }

    static ImportOptions optionsFor(MoneyDirection moneyDirection, boolean grid, ContactType ct) {
        return buildForm(moneyDirection, grid, ct);
    }

    void selectType(int index) {
        setSelectedIndex(index);
    }

    CashAllocation getDefaultAllocation() {
        return getLink();
    }

    /**
     * True where isAdvancePayment is, that is for AdvancePayment, or for a MultiAllocationSpec
     * while that option is selected.
     */
    boolean allowsNewContacts() {
        return isAdvancePayment();
    }

    /**
     * The base selectTypeByName does nothing; MultiAllocationSpec picks an option from the
     * contact's balance.
     */
    void selectContact(Workspace context, String name) {
        selectTypeByName(context, name);
    }

    String descriptionFor(String s) {
        return formatPrompt(s);
    }
}
