/*
 * Creates or deletes a customer or supplier contact together with its opening balances. Creating
 * allocates a contact id if needed, registers the contact, then posts each entry as a one-line
 * sales or purchase invoice against it. Deleting removes those invoices in reverse order and then
 * applies the contact's state in the registry. Every constructor validates the details and
 * entries, and the static FormatKey fields supply history labels shared with ContactDetailsChange.
 */
package com.meltalor.business.transactions;

import com.meltalor.business.AccountRole;
import com.meltalor.business.BusinessDetailsCallback;
import com.meltalor.business.BusinessFile;
import com.meltalor.business.CompanyDetails;
import com.meltalor.business.Contact2;
import com.meltalor.business.ContactDetails;
import com.meltalor.business.ContactType;
import com.meltalor.business.InvoiceLine;
import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.ReportPeriod;
import com.meltalor.business.TaxRate;
import com.meltalor.business.TransactionDraft;
import com.meltalor.business.VatTreatment;
import com.meltalor.business.history.FormatKey;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.Amount;
import com.meltalor.util.ChangeListener;
import com.meltalor.util.Clock;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.Validate;

public class ContactOpeningBalance extends CreateOrDeleteAction {
    /**
     * Field labels used by both this class and ContactDetailsChange when listing properties for
     * history.
     */
    public static final FormatKey shipToAddressField = FormatKey.forString("Ship To Address", true);
    public static final FormatKey billToAddressField = FormatKey.forString("Bill To Address", true);
    public static final FormatKey notesField = FormatKey.forString("Notes", true);
    public static final FormatKey contactField = FormatKey.forStringDefault("Contact");
    public static final FormatKey salutationField = FormatKey.forStringDefault("Salutation");
    public static final FormatKey websiteField = FormatKey.forStringDefault("Website");
    public static final FormatKey emailField = FormatKey.forStringDefault("Email");
    public static final FormatKey faxField = FormatKey.forStringDefault("Fax");
    public static final FormatKey phone2Field = FormatKey.forStringDefault("Phone 2");
    public static final FormatKey phone1Field = FormatKey.forStringDefault("Phone 1");
    public static final FormatKey nameField = FormatKey.forStringDefault("Name");
    public static final FormatKey vatRegNumberField = FormatKey.forString("VAT Reg. Number",false);
    public static final FormatKey inactiveField = FormatKey.forString("Inactive",false);
    final ContactDetails details;
    /**
     * Stays -1 until a create runs and takes the registry's next id; the delete constructor and
     * the serializer set it directly.
     */
    int openingBalanceId = -1;
    /**
     * Each OpeningBalanceEntry is updated in place when posted: postEntry fills in its record id
     * and, if missing, its date, and doDelete relies on that record id.
     */
    final List entries;
    
    /**
     * Create path; empty contact details are rejected before anything is stored.
     */
    private ContactOpeningBalance(ContactDetails details, List entries, String userName, Date recordDate) {
        super(recordDate,userName,false,true);
        Validate.isTrue(!details.isEmpty());
        this.details = details;
        this.entries = entries;
        validateEntries();
    }
    
    /**
     * Delete path, built from an existing contact; it carries that contact's id and details but no
     * entries.
     */
    private ContactOpeningBalance(Contact2 contact, String userName, Date recordDate) {
        super(recordDate,userName,true,true);
        this.openingBalanceId = contact.getId();
        this.details = contact.getDetails();
        this.entries = Collections.emptyList();
        validateEntries();
    }

    /**
     * Used by the serializer to rebuild an action with its stored id, delete flag and entries.
     */
    ContactOpeningBalance(Date txTimestamp, String userName, boolean delete, int openingBalanceId, ContactDetails details2, NumberSequenceSettings numberFormat, List entries) {
        super(txTimestamp,userName,delete,numberFormat);
        this.details = details2;
        this.openingBalanceId = openingBalanceId;
        this.entries = entries;
        validateEntries();
    }
    
    /**
     * Validate throws IllegalArgumentException on null details or on any entry with a null or zero
     * amount, so a bad action fails at construction rather than while posting.
     */
    private void validateEntries() {
        Validate.notNull(details);
        for(Iterator i = entries.iterator();i.hasNext();) {
            OpeningBalanceEntry entry = (OpeningBalanceEntry)i.next();
            entry.validate();
        }
    }
    
    public static ContactOpeningBalance create(ContactDetails details, List entries, String userName) {
        return new ContactOpeningBalance(details,entries,userName,Clock.now());
    }
    
    public static ContactOpeningBalance create(Contact2 contact, String userName) {
        return new ContactOpeningBalance(contact,userName,Clock.now());
    }

    protected String getEntityLabel() {
        return details.name;
    }

    protected String getEntityType() {
        return details.type.label;
    }
    
    /**
     * Walks the entries from last to first, undoing the invoices in the opposite order to how
     * generateTransaction posted them. Each entry's record id is used to fetch its invoice from
     * the ledger, and the same isCreate() flag goes to every invoice deletion and to the
     * registry's applyState call.
     */
    protected void doDelete(BusinessFile store, ChangeListener listener) {
        boolean create = isCreate();
        for(int i=entries.size()-1;i>=0;i--) {
            OpeningBalanceEntry entry = (OpeningBalanceEntry)entries.get(i);
            InvoiceTransaction t = (InvoiceTransaction)store.ledger.getTransaction(entry.recordId);
            store.invoiceCalculator.deleteInvoice(t, listener,create);
        }
        Contact2 contact = store.contactRegistry.getContact(openingBalanceId);
        store.contactRegistry.applyState(contact, listener,create);
    }

    /**
     * When isCreate() is false the stored openingBalanceId is reused, so the contact comes back
     * under the id it had before.
     */
    protected Contact2 generateTransaction(BusinessFile store, ChangeListener listener) {
        if(isCreate()) {
            openingBalanceId = store.contactRegistry.nextId();
        }
        Contact2 contact = store.contactRegistry.createContact(openingBalanceId, details, listener);
        for(Iterator i = entries.iterator();i.hasNext();) {
            OpeningBalanceEntry entry = (OpeningBalanceEntry)i.next();
            postEntry(store,contact,entry,listener);
        }
        return contact;
    }
    
    // Posts the opening balance entry as a single-line invoice against the contact
    private void postEntry(BusinessFile store, Contact2 contact, OpeningBalanceEntry entry, ChangeListener listener) {
        if(entry.valueDate==null) {
            entry.valueDate = Clock.today();
        }
        // Stored on the entry so a later delete can find this invoice in the ledger.
        entry.recordId = store.ledger.nextRecordId();

        // Any contact type other than CUSTOMER is handled as a supplier for roles, accounts and
        // invoice type.
        boolean customer = contact.getContactType()==ContactType.CUSTOMER;

        TransactionDraft draft = new TransactionDraft();
        draft.vatTreatment = buildVatTreatment(customer,store.getCompanyDetails(),entry.vatRate);
        
        List invoiceItems = new ArrayList();
        AccountRole incomeRole;
        if(customer) {
            incomeRole = AccountRole.DEFAULT_INCOME_FOR_INVOICES;
        } else {
            incomeRole = AccountRole.DEFAULT_EXPENSE_FOR_SUPPLIER_BALANCE;
        }
        Map roleMap = store.taxRules.getAccountRoles();
        Account2 revenueAcc = (Account2)roleMap.get(incomeRole);
        // A missing rate becomes a zero rate, and the entry amount is negated. The line's net is
        // that negated amount minus the tax taken from it, so net plus tax always equals the
        // negated amount. For example, if taxFromGross returns -20 for -120, the line carries net
        // -100 and tax -20.
        TaxRate taxRate = entry.vatRate==null ? TaxRate.zero() : entry.vatRate;
        Amount openingAmount = entry.amount.negate();
        Amount taxTotal = taxRate.taxFromGross(openingAmount);
        invoiceItems.add(new InvoiceLine(revenueAcc,openingAmount.minus(taxTotal),taxRate,taxTotal,""));
        draft.lines = invoiceItems;
        draft.contact = contact;
        AccountRole contactRole;
        if(customer) {
            contactRole = AccountRole.ACCOUNTS_RECEIVABLE_FOR_INVOICES;
        } else {
            contactRole = AccountRole.ACCOUNTS_PAYABLE_FOR_INVOICES;
        }
        Account2 contactAccount = (Account2)roleMap.get(contactRole);
        draft.ledgerAccount = contactAccount;
        draft.controlAccount = store.taxRules.getControlAccount();
        draft.date = entry.valueDate;
        draft.journalMemo = "Opening Balance; "+contact.getName();
        draft.shipTo = "";
        ReportPeriod invoiceType;
        if(customer) {
            invoiceType = ReportPeriod.SALES_INVOICE;
        } else {
            invoiceType = ReportPeriod.PURCHASE_INVOICE;
        }
        // Each posted entry consumes the next number in the sales or purchase invoice sequence.
        draft.referenceNumber = store.undoStack.nextNumber(invoiceType);
        draft.contactReference = "";
        draft.comments = "";
        draft.notes = "";
        draft.taxInclusive = false;
        // A flat-rate adjustment account is set only when the VAT treatment carries a flat rate.
        if(draft.vatTreatment.flatRate!=null) {
            draft.adjustmentAccount = (Account2)roleMap.get(AccountRole.VAT_FLAT_RATE_INCOME);
        }
        draft.paymentTerms = null;
        draft.freeText = store.getCompanyDetails().replaceDocumentId(draft.referenceNumber);
        // Posts under the record id reserved above rather than letting the calculator choose one.
        store.getInvoiceCalculator().post(entry.recordId,draft,listener);
    }
    
    /**
     * The entry's own rate only decides whether VAT applies at all. When it is non-null, the
     * treatment is built from the company's registered rate, not from the entry's rate.
     */
    private VatTreatment buildVatTreatment(boolean customer, CompanyDetails companyDetails, TaxRate taxRate) {
        if(taxRate==null) {
            return VatTreatment.none();
        }
        TaxRate openingBalRate = openingVatRate(companyDetails);
        if(customer) {
            return VatTreatment.sale(openingBalRate);
        } else {
            return VatTreatment.purchase(openingBalRate);
        }
    }
    
    /**
     * Throws IllegalStateException if the company has no VAT details, and returns null when those
     * details carry no rate.
     */
    private TaxRate openingVatRate(CompanyDetails companyDetails) {
        BusinessDetailsCallback registration = companyDetails.getVatDetails();
        if(registration==null) {
            throw new IllegalStateException("Cannot set opening bal VAT rate if not registered for VAT");
        }
        BigDecimal rate = registration.getRate();
        if(rate==null) {
            return null;
        }
        return new TaxRate(rate);
    }

    /**
     * Lists the new contact's values alone, in the same field order that ContactDetailsChange
     * uses.
     */
    public List getProperties() {
        List resolvedFields = new ArrayList();
        resolvedFields.add(newChange(nameField, details.name));
        resolvedFields.add(newChange(phone1Field,details.phone1));
        resolvedFields.add(newChange(phone2Field,details.phone2));
        resolvedFields.add(newChange(faxField,details.fax));
        resolvedFields.add(newChange(emailField,details.email));
        resolvedFields.add(newChange(websiteField,details.website));
        resolvedFields.add(newChange(salutationField,details.salutation));
        resolvedFields.add(newChange(contactField,details.contact));
        resolvedFields.add(newChange(notesField,details.notes));
        resolvedFields.add(newChange(billToAddressField,details.billTo));
        resolvedFields.add(newChange(shipToAddressField,details.shipTo));
        resolvedFields.add(newChange(vatRegNumberField,details.getVatRegNumber()));
        resolvedFields.add(newChange(inactiveField,createUndoState(details.inactive)));
        return resolvedFields;
    }
    public static String createUndoState(boolean inactive) {
        return inactive?"True":"False";
    }

    /**
     * Returns the Contact2 created by generateTransaction as the action's result.
     */
    protected Object doCreate(BusinessFile context, ChangeListener listener) {
        return generateTransaction(context, listener);
    }

}
