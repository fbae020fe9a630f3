/*
 * Writes accounts, contacts, jobs and transactions as sections of header/value pairs. It uses the
 * same field names the importers in this package read, such as Type, ID, Date, Memo, Notes, Lines,
 * and per-line names built from ImporterBase.lineLabel. Each public method opens a new section
 * with startSection before putting values, so every call becomes one record. Amount sign flags are
 * chosen to match those used on import, and optional fields such as job, group, payment terms and
 * VAT rates are written only when present.
 */
package com.meltalor.business.importer;

import com.meltalor.business.AccountLineItem;
import com.meltalor.business.AmountPair;
import com.meltalor.business.Contact;
import com.meltalor.business.Contact2;
import com.meltalor.business.ContactType;
import com.meltalor.business.CreditNote;
import com.meltalor.business.Direction;
import com.meltalor.business.Invoice;
import com.meltalor.business.Invoice2;
import com.meltalor.business.InvoiceBase;
import com.meltalor.business.InvoiceLine;
import com.meltalor.business.JournalTransaction;
import com.meltalor.business.Job;
import com.meltalor.business.Location;
import com.meltalor.business.PaymentTerms;
import com.meltalor.business.Posting;
import com.meltalor.business.ScopedAmount;
import com.meltalor.business.TradeType;
import com.meltalor.business.Transaction;
import com.meltalor.business.VatHandling;
import com.meltalor.business.VatTreatment;
import com.meltalor.business.accounts.Account;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.AccountBook;
import com.meltalor.business.accounts.Amount;
import com.meltalor.ui.Formats;
import com.meltalor.util.IdMapper;

import java.util.List;

/**
 * Converts domain model objects to rows in a text file for import.
 */
public class RecordExporter {
    
    /**
     * Only Account2 instances are leaf accounts; any other Account is written as an Account Group.
     * Opening balances are written only for leaves, formatted against the account's own balance
     * side.
     */
    public static void exportAccount(CsvTableBuilder builder, AccountBook accountBook, Account account) {
        builder.startSection();
        boolean isGroup = !(account instanceof Account2);
        String type = isGroup ? "Account Group" : "Account";
        builder.putValue("Type", type);
        builder.putValue("Name", account.getName());
        builder.putValue("Notes", account.getNotes());
        // The Group Under column appears only when the account book reports a parent.
        Account group = accountBook.getParentAccount(account);
        if (group != null) {
            builder.putValue("Group Under", group.getName());
        }
        if (!isGroup) {
            Amount amount = account.getOpeningBalance();
            boolean isDebitNotCredit = account.getBalanceSide().isDebit();
            String formattedBalance = Formats.formatAmount(amount, isDebitNotCredit);
            builder.putValue("Opening Balance", formattedBalance);
        }     
    }
    
    /**
     * Contacts other than CUSTOMER are exported as Supplier. The EU VAT columns appear only when
     * details exist.
     */
    public static void exportContact(CsvTableBuilder builder, Contact2 contact) {
        builder.startSection();
        boolean isCustomer = contact.getContactType() == ContactType.CUSTOMER;
        String type = isCustomer ? "Customer" : "Supplier";
        builder.putValue("Type", type);
        builder.putValue("Name", contact.getName());
        builder.putValue("Phone 1", contact.getPhone1());
        builder.putValue("Phone 2", contact.getPhone2());
        builder.putValue("Fax", contact.getFax());
        builder.putValue("Email", contact.getEmail());
        builder.putValue("Website", contact.getWebsite());
        builder.putValue("Salutation", contact.getSalutation());
        builder.putValue("Contact", contact.getContactName());
        builder.putValue("Notes", contact.getNotes());
        builder.putValue("Bill To Address", contact.getBillToAddress());
        builder.putValue("Ship To Address", contact.getShipToAddress());
        Contact euVat = contact.getEuVatDetails();
        if (euVat != null) {
            builder.putValue("EU VAT Authority", euVat.authority.name);
            builder.putValue("EU VAT Number", euVat.registration);
        }
        builder.putValue("Inactive", Boolean.toString(contact.isInactive()));
        // The Export Row ID is the integer that IdMapper derives from the contact's ID.
        builder.putValue("Export Row ID", Integer.toString(IdMapper.idOf(contact.getId())));
    }

    /**
     * Notes is taken from getReference2. The Lines count is written before the per-line columns,
     * and amounts use the true flag that GeneralTransactionImporter applies on import.
     */
    public static void exportGeneralTransaction(CsvTableBuilder builder, JournalTransaction trans) {
        builder.startSection();
        builder.putValue("Type", "General Transaction");
        builder.putValue("ID", trans.getDescription());
        builder.putValue("Date", Formats.formatDate(trans.getDate()));
        builder.putValue("Memo", trans.getMemo());
        builder.putValue("Notes", trans.getReference2());
        if (trans.getJob() != null) {
            builder.putValue("Job or Department", trans.getJob().getName());
        }
        List<Posting> entries = trans.getEntries();
        builder.putValue("Lines", Integer.toString(entries.size()));
        for (int i = 0; i < entries.size(); ++i) {
            String line = ImporterBase.lineLabel(i);
            Posting entry = entries.get(i);
            builder.putValue(line + " Account", entry.getAccount().getName());
            builder.putValue(line + " Amount", Formats.formatAmount(entry.getAmount(), true));
        }
    }

    /**
     * The type label, VAT treatment, terms and job are written first, then one group of columns
     * per line. Description-only lines carry just their description. All money columns are
     * formatted with the document's isAmountReversed flag, and the unit price goes through
     * formatAmountCurrent instead of formatAmount.
     */
    public static void exportSalesDocument(CsvTableBuilder builder, Invoice2 doc) {
        builder.startSection();
        String type = documentType(doc);
        builder.putValue("Type", type);
        builder.putValue("Date", Formats.formatDate(doc.getDate()));
        builder.putValue("ID", doc.getDescription());
        builder.putValue("Memo", doc.getReference());
        builder.putValue("Notes", doc.getCustomerRef());
        builder.putValue("Name", doc.getParty().getName());
        builder.putValue("Address", doc.getDisplayNumber());
        builder.putValue("Counterparty Reference", doc.getDescription2());
        builder.putValue("Comments", doc.getReference3());
        builder.putValue("Other Information", doc.getFreeText());
        builder.putValue("Edit Inc VAT", Boolean.toString(doc.isVatInclusive()));
        exportVatTreatment(builder, doc.getForeignCurrency());
        builder.putValue("VAT Force Non Cash", Boolean.toString(doc.getForeignCurrency().forceNonCash));
        PaymentTerms pt = doc.getPaymentTerms();
        if (pt != null) {
            builder.putValue("Credit Terms", pt.getDescription());
        }
        if (doc.getJob() != null) {
            builder.putValue("Job or Department", doc.getJob().getName());
        }
        List<InvoiceLine> lines = doc.getLines();
        builder.putValue("Lines", Integer.toString(lines.size()));
        boolean reverseAmounts = doc.isAmountReversed();
        for (int i = 0; i < lines.size(); ++i) {
            InvoiceLine line = lines.get(i);
            String prefix = ImporterBase.lineLabel(i);
            builder.putValue(prefix + " Description", line.getDescription());
            if (!line.isDescriptionOnly()) {
                builder.putValue(prefix + " Quantity", Formats.formatPlain(line.getQuantity()));
                builder.putValue(prefix + " Account", line.getAccount().getName());
                builder.putValue(prefix + " Unit Price", Formats.formatAmountCurrent(line.getPricePerUnit(), reverseAmounts));
                builder.putValue(prefix + " Amount", Formats.formatAmount(line.getAmount(), reverseAmounts));
                builder.putValue(prefix + " VAT Amount", Formats.formatAmount(line.getTaxAmount(), reverseAmounts));
                builder.putValue(prefix + " VAT Rate", Formats.formatRate(line.getTaxRate()));
            }
        }
    }
    
    /**
     * Quotes become Purchase Order or Quote depending on isPurchase. Non-quotes become Credit Note
     * or Invoice.
     */
    private static String documentType(Invoice2 doc) {
        if (doc.isQuote()) {
            return doc.isPurchase() ? "Purchase Order" : "Quote";
        }
        return doc.isCreditNote() ? "Credit Note" : "Invoice";
    }
    
    /**
     * The treatment ID column is always written. The direct and flat rate columns are written only
     * when those rates are non-null.
     */
    private static void exportVatTreatment(CsvTableBuilder builder, VatTreatment treatment) {
        builder.putValue("VAT Treatment ID", Integer.toString(vatTreatmentId(treatment)));
        if (treatment.customerVatRate != null) {
            builder.putValue("VAT Direct Rate", Formats.formatRate(treatment.customerVatRate));
        }
        if (treatment.flatRate != null) {
            builder.putValue("VAT Flat Rate", Formats.formatRate(treatment.flatRate));
        }
    }
    
    /**
     * Maps a VAT treatment to a small integer by exact field matches. Unset gives 0, the SALE
     * direction gives 1 to 8, and any other direction gives 9 to 15. For example, SALE with
     * SERVICE, OUTSIDE_EU and CUSTOMER_ACCOUNTS_FOR_VAT returns 8.
     */
    static int vatTreatmentId(VatTreatment treatment) {
        
        if (treatment.isUnset()) {
            return 0;
        }
        
        // A null trade type matches only the UK, supplier-collects case. Other null-trade-type
        // combinations fall through to 0.
        if (treatment.direction == Direction.SALE) {
            if (treatment.tradeType == null && 
                    treatment.location == Location.UK &&
                    treatment.handling == VatHandling.SUPPLIER_COLLECTS_VAT) {
                return 1;
            }
            if (treatment.tradeType == TradeType.GOODS) {
                if (treatment.location == Location.EU) {
                    if (treatment.handling == VatHandling.SUPPLIER_COLLECTS_VAT) { 
                        return 2;
                    }
                    if (treatment.handling == VatHandling.CUSTOMER_ACCOUNTS_FOR_VAT) {
                        return 3;
                    }
                }
                if (treatment.location == Location.OUTSIDE_EU && treatment.handling == VatHandling.CUSTOMER_ACCOUNTS_FOR_VAT) {
                    return 6;
                }
            }
            if (treatment.tradeType == TradeType.SERVICE) {
                if (treatment.location == Location.EU) {
                    if (treatment.handling == VatHandling.SUPPLIER_COLLECTS_VAT) { 
                        return 4;
                    }
                    if (treatment.handling == VatHandling.CUSTOMER_ACCOUNTS_FOR_VAT) {
                        return 5;
                    }
                } else if (treatment.location == Location.OUTSIDE_EU) {
                    if (treatment.handling == VatHandling.SUPPLIER_COLLECTS_VAT) { 
                        return 7;
                    }
                    if (treatment.handling == VatHandling.CUSTOMER_ACCOUNTS_FOR_VAT) {
                        return 8;
                    }
                }
            }
        } else {
            // This branch covers every direction other than SALE. Here GOODS matches only EU with
            // the customer accounting for VAT, or OUTSIDE_EU with the supplier collecting it.
            if (treatment.tradeType == null && 
                    treatment.location == Location.UK &&
                    treatment.handling == VatHandling.SUPPLIER_COLLECTS_VAT) {
                return 9;
            }
            if (treatment.tradeType == TradeType.GOODS) {
                if (treatment.location == Location.EU && treatment.handling == VatHandling.CUSTOMER_ACCOUNTS_FOR_VAT) {
                    return 10;
                }
                if (treatment.location == Location.OUTSIDE_EU && treatment.handling == VatHandling.SUPPLIER_COLLECTS_VAT) {
                    return 13;
                }
            }
            if (treatment.tradeType == TradeType.SERVICE) {
                if (treatment.location == Location.EU) {
                    if (treatment.handling == VatHandling.SUPPLIER_COLLECTS_VAT) { 
                        return 11;
                    }
                    if (treatment.handling == VatHandling.CUSTOMER_ACCOUNTS_FOR_VAT) {
                        return 12;
                    }
                }
                if (treatment.location == Location.OUTSIDE_EU) {
                    if (treatment.handling == VatHandling.SUPPLIER_COLLECTS_VAT) { 
                        return 14;
                    }
                    if (treatment.handling == VatHandling.CUSTOMER_ACCOUNTS_FOR_VAT) {
                        return 15;
                    }
                }
            }   
        }
        // Any combination not listed above returns 0, the same value as an unset treatment.
        return 0;
    }


    /**
     * The columns are written in order: type, shared header, money account, advance details when
     * present, then allocation lines.
     */
    public static void exportInvoicePayment(CsvTableBuilder builder, Invoice payment) {
        builder.startSection();
        builder.putValue("Type", "Invoice Payment");
        exportInvoiceHeader(builder, payment);
        builder.putValue("Account", payment.getPurchaseAccount().getName());
        exportAdvancePayment(builder, payment);
        exportInvoiceLines(builder, payment);
    }

    /**
     * When the payment has an adjustment, Type and Notes are put again and the advance columns are
     * added. The amount is reversed for suppliers, matching the sign flag the importer uses. The
     * signed field fills the flat-rate column, which is the ScopedAmount slot the importer fills
     * from that column.
     */
    private static void exportAdvancePayment(CsvTableBuilder builder, Invoice payment) {
        if (payment.hasAdjustment()) {
            builder.putValue("Type", "Advance Payment");
            ScopedAmount details = payment.getDetails();
            boolean reversed = payment.getContact().getContactType() == ContactType.SUPPLIER;
            builder.putValue("Advance Payment Amount", Formats.formatAmount(details.paymentAmount, reversed));
            builder.putValue("Advance Payment VAT Rate", Formats.formatRate(details.taxRate));
            builder.putValue("Advance Payment VAT Is Flat Rate", Boolean.toString(details.signed));
            builder.putValue("Notes", payment.getNotes());
        }
    }

    /**
     * The line count comes from the allocation list. Each line names the invoice by description,
     * which the importer resolves with findByName, and amounts use the true flag the importer
     * passes to Amount.
     */
    private static void exportInvoiceLines(CsvTableBuilder builder, InvoiceBase payment) {
        List<AmountPair> lines = payment.getAllocationList();
        builder.putValue("Lines", Integer.toString(lines.size()));
        for (int i = 0; i < lines.size(); ++i) {
            String line = ImporterBase.lineLabel(i);
            AmountPair invoice = lines.get(i);
            builder.putValue(line + " Invoice", invoice.invoice.getDescription());
            builder.putValue(line + " Amount", Formats.formatAmount(invoice.amount, true));
        }
    } 
    
    /**
     * This header is shared by payments and credit allocations. The contact's name fills the Name
     * column, and the job is written only when set.
     */
    private static void exportInvoiceHeader(CsvTableBuilder builder, InvoiceBase payment) {
        builder.putValue("ID", payment.getDescription());
        builder.putValue("Memo", payment.getMemo());
        builder.putValue("Notes", payment.getNotes());
        builder.putValue("Date", Formats.formatDate(payment.getDate()));
        builder.putValue("Name", payment.getContact().getName());
        if (payment.getJob() != null) {
            builder.putValue("Job or Department", payment.getJob().getName());
        }
    }

    /**
     * Credit ID is the credited document's description, the value the importer looks up to find
     * the credit.
     */
    public static void exportCreditAllocation(CsvTableBuilder builder, CreditNote payment) {
        builder.startSection();
        builder.putValue("Type", "Credit Allocation");
        exportInvoiceHeader(builder, payment);
        builder.putValue("Credit ID", payment.getCreditedRow().getDescription());      
        exportInvoiceLines(builder, payment);
    }
   
    public static void exportMoneyPaidOut(CsvTableBuilder builder, Transaction transaction) {
        exportMoney(builder, transaction, transaction.isMoneyOut());
    }

    public static void exportMoneyReceived(CsvTableBuilder builder, Transaction transaction) {
        exportMoney(builder, transaction, transaction.isMoneyOut());
    }

    /**
     * The type label follows the moneyOut flag. A missing contact yields an empty Name rather than
     * no column. Line amounts are formatted with the inverse of moneyOut.
     */
    private static void exportMoney(CsvTableBuilder builder, Transaction transaction, boolean moneyOut) {
        builder.startSection();
        String type = moneyOut ? "Money Paid Out" : "Money Received";
        builder.putValue("Type", type);
        builder.putValue("ID", transaction.getDescription());
        builder.putValue("Memo", transaction.getMemo());
        builder.putValue("Notes", transaction.getNotes());
        if (transaction.getJob() != null) {
            builder.putValue("Job or Department", transaction.getJob().getName());
        }
        builder.putValue("Date", Formats.formatDate(transaction.getDate()));
        if (transaction.getContact() != null) {
            builder.putValue("Name", transaction.getContact().getName());
        } else {
            builder.putValue("Name", "");
        }
        builder.putValue("Account", transaction.getAccount().getName());
        exportVatTreatment(builder, transaction.getVatTreatment());
        List<AccountLineItem> lines = transaction.getLines();
        builder.putValue("Lines", Integer.toString(lines.size()));
        for (int i = 0; i < lines.size(); ++i) {
            String line = ImporterBase.lineLabel(i);
            AccountLineItem lineItem = lines.get(i);
            builder.putValue(line + " Account", lineItem.getAccount().getName());
            builder.putValue(line + " VAT Rate", Formats.formatRate(lineItem.getTaxRate()));
            builder.putValue(line + " Amount", Formats.formatAmount(lineItem.getGrossAmount(), !moneyOut));
        }
    }
    
    /**
     * A job section carries only its type label and name.
     */
    public static void exportJob(CsvTableBuilder builder, Job job) {
        builder.startSection();
        builder.putValue("Type", "Job or Department");
        builder.putValue("Name", job.getName());
    }

}
