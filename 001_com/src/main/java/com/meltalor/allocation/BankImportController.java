/*
 * Drives a bank statement import. Each imported transaction becomes a row, and rows sharing a key
 * are handled together in groups, one current group at a time. Groups form a chain: parent points
 * back to the group shown before and left points forward to the next. A merged group can be split
 * into single-row groups whose right points back to it, and later collapsed again. The type
 * selector, ledger panel, payee selector and party fields read the current group, while
 * validation, the duplicate check and saving act on it. Categories stored in the file's Target
 * pre-fill groups by key, and buildOutputSet gathers the current choices into a new Target keyed
 * the same way.
 */
package com.meltalor.allocation;

import com.meltalor.business.BusinessType;
import com.meltalor.business.CompanyDetails;
import com.meltalor.business.Contact2;
import com.meltalor.business.Counterparty;
import com.meltalor.business.Document;
import com.meltalor.business.TransactionCategory;
import com.meltalor.business.Target;
import com.meltalor.business.TaxRate;
import com.meltalor.business.TaxRates;
import com.meltalor.business.VatTreatment;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.Amount;
import com.meltalor.network.EventReporter;
import com.meltalor.network.EventType;
import com.meltalor.ui.AbstractRecordList;
import com.meltalor.ui.ContextOwner;
import com.meltalor.ui.DialogContext;
import com.meltalor.ui.Formats;
import com.meltalor.ui.ItemList;
import com.meltalor.ui.TypedAccountList;
import com.meltalor.h.actions.SaveOperation;
import com.meltalor.util.ChangeSource;
import com.meltalor.util.ListenerList;
import com.meltalor.util.StateListener;
import com.meltalor.util.importer.ImportedTransaction;
import com.meltalor.util.io.LineBreakConstants;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import app.date.SimpleDate;

import static org.apache.commons.lang.Validate.isTrue;
import static org.apache.commons.lang.Validate.notNull;

public class BankImportController implements ContextOwner {
    /**
     * Offers the transaction types allowed for the current group; picking one assigns it through
     * TypeSelectorModel's selection callback.
     */
    public final SelectableList typeSelector = new TypeSelectorModel(this);
    /**
     * Every ImportRow, in import order; createNewGroup scans in this order, so the first TO_DO row
     * decides each new group's key.
     */
    List rows = new ArrayList();
    /**
     * The group being edited, set by the constructor's final setCurrent call and replaced only
     * through setCurrent.
     */
    TransactionGroup currentGroup;
    private PayeeSelector accountSelector;
    private LedgerPanel ledgerPanel;
    private PartyFields partyFields;
    DialogContext dialog;
    Account2 bankAccount;
    /**
     * Fired by cancel once the import is abandoned; exposed through getValidationModel.
     */
    ListenerList validationModel = new ListenerList();
    /**
     * Fired when the current group, its type or the session state changes.
     */
    ListenerList dataModel = new ListenerList();
    /**
     * Added to the session listeners in the constructor and removed in cancel.
     */
    private StateListener depositListener = new ControllerRefreshListener(this);
    /**
     * Set by TypeSelectorModel when a type is picked; makes cancel ask before abandoning.
     */
    boolean changed = false;
    final CompanyDetails company;
    /**
     * Stored categories looked up by group key in autoAssignGroup.
     */
    private final Target transactionSet;

    /**
     * A null account or dialog, or an empty list, fails Validate with an IllegalArgumentException;
     * a null list fails with a NullPointerException at isEmpty.
     */
    public BankImportController(DialogContext parentDialog, Account2 account, List transactions) {
        notNull(account);
        notNull(parentDialog);
        this.bankAccount =  account;
        this.dialog = parentDialog;
        this.company = parentDialog.session.getCompanyState().getCompany();
        this.transactionSet = parentDialog.session.getFile().rounding;
        isTrue(!transactions.isEmpty());
        this.accountSelector = new PayeeSelector(this);
        this.ledgerPanel = new LedgerPanel(this);
        this.partyFields = new PartyFields(this);
        for (Iterator iter = transactions.iterator(); iter.hasNext();) {
            ImportedTransaction element = (ImportedTransaction) iter.next();
            // All rows start TO_DO so the first group can draw from any of them.
            rows.add(new ImportRow(element, ImportStatus.TO_DO));
        }
        // The first group is built only after rows is filled and the sub-views exist, because
        // setCurrent refreshes those views.
        setCurrent(createNewGroup());
        parentDialog.session.getListeners().addListener(depositListener);
    }

    final void refreshViews() {
        partyFields.refreshSelections();
        ledgerPanel.refresh();
        accountSelector.reload();
    }
    
    /**
     * Collects the first TO_DO row and every later TO_DO row with the same key. For example, TO_DO
     * rows keyed A, B, A, C give a group of the first and third rows.
     */
    private TransactionGroup createNewGroup() {
        List group = new ArrayList();
        for (Iterator iter = rows.iterator(); iter.hasNext();) {
            ImportRow row = (ImportRow) iter.next();
            if (row.status == ImportStatus.TO_DO && canGroupWith(group, row)) {
                group.add(row);
            }
        }
        // The previous current group becomes the parent, so the new group sits after it in the
        // chain; left and right start null.
        TransactionGroup result = new TransactionGroup(group, currentGroup, null, null);
        autoAssignGroup(result);
        return result;
    }

    /**
     * Pre-fills a group from the stored category under its key. Nothing is assigned when no
     * category is stored, when the stored type is not offered for this group's direction, or when
     * its form is neither general nor taxed. findTypeFor throws for a stored type that no
     * TransactionType carries.
     */
    private void autoAssignGroup(TransactionGroup group) {
        TransactionCategory matchedTransaction = transactionSet.find(group.getKey());
        if (matchedTransaction == null){
            return;
        }
        TransactionType choice = findTypeFor(matchedTransaction.type);
        List allowedOptions = typesFor(group);
        if (!allowedOptions.contains(choice)){
            return;
        }
        if (choice.formClass == GeneralTransactionStrategy.class) {
            applySimpleType(group, matchedTransaction, choice);
        } else if (choice.formClass == TaxedPostingStrategy.class){
            applyTaxRateType(group, matchedTransaction, choice);
        }
    }

    
    /**
     * No assignment is made if the stored account no longer exists. The stored rate and treatment
     * are reused only when the company has VAT details and a treatment was stored; otherwise the
     * defaults for the type's direction apply.
     */
    private void applyTaxRateType(TransactionGroup group, TransactionCategory matchedTransaction, TransactionType choice) {
        Account2 account = dialog.session.getAccounts().findAccount(matchedTransaction.description);
        if (account == null) {
            return;
        }
        boolean accountSelected = company.hasVatDetails() && matchedTransaction.taxScheme != null;
        TaxRate taxRate = accountSelected ? matchedTransaction.taxRate : getDefaultRate();
        VatTreatment vatTreatment = accountSelected ? matchedTransaction.taxScheme : getVatTreatment(choice.isOutgoing);
        Contact2 contact = dialog.session.getContacts().findContact(matchedTransaction.name);
        // Blank when no contact matched, null when one did.
        String contactName = contact == null ? "" : null;
        // HMRC payments and receipts always get a zero rate and no VAT treatment, plus a fixed
        // payee name when no contact matched.
        if (isHmrcType(choice)){
            taxRate = TaxRate.ZERO;
            vatTreatment = VatTreatment.none();
            if (contact == null){
                contactName = "HM Revenue and Customs";
            }
        }
        group.assignMatch(choice, new TaxedPostingStrategy(account, taxRate, contact, contactName, vatTreatment, choice.isOutgoing));
    }

    /**
     * The stored name becomes the counterparty. If the stored account is missing, the group is
     * left unassigned.
     */
    private void applySimpleType(TransactionGroup group, TransactionCategory matchedTransaction, TransactionType choice) {
        Account2 account = dialog.session.getAccounts().findAccount(matchedTransaction.description);
        if (account != null){
            group.assignMatch(choice, new GeneralTransactionStrategy(account, matchedTransaction.name));
        }
    }

    /**
     * Matches bankType by identity; the first TransactionType in copyValues order wins.
     */
    private TransactionType findTypeFor(Counterparty lookupKey) {
        for (TransactionType choice : TransactionType.copyValues()) {
            if (choice.bankType == lookupKey){
                return choice;
            }
        }
        throw new RuntimeException("Unknown: "+ lookupKey);
    }

    /**
     * A row may join when the group is still empty or when it has the same key as the group's
     * first row.
     */
    private boolean canGroupWith(List grouped, ImportRow row) {
        return grouped.isEmpty() || ((ImportRow) grouped.get(0)).sameKeyAs(row);
    }

    /**
     * A read-only view over the live list, so it reflects later changes.
     */
    public List getRows() {
        return Collections.unmodifiableList(rows);
    }

    /**
     * Valid only at the end of the chain; the remaining TO_DO rows form the next group, linked
     * forward.
     */
    private void appendNewGroup() {
        isTrue(currentGroup.left == null);
        currentGroup.left = createNewGroup();
    }

    /**
     * Splits a grouped node into single-row groups, built from the last row back. Each points left
     * to the group built before it and right to the original. For rows A, B, C followed by N, the
     * chain becomes A-B-C-N, with N.parent set to C. Every row's match is cleared first. A then
     * takes the original's parent, type and strategy, and is returned.
     */
    private TransactionGroup expandGroup(TransactionGroup original) {
        isTrue(original.isLeaf());
        PostingStrategy match = original.getMatch();
        TransactionGroup left = original.left;
        // Replace the group by one single-row group per row, linked in its place
        for (int i = original.rows.size() - 1; i >= 0; i--) {
            ImportRow row = (ImportRow) original.rows.get(i);
            row.match = null;
            TransactionGroup newGroup = new TransactionGroup(Arrays.asList(new ImportRow[]{row}), null, left, original);
            if (left != null){
                left.parent = newGroup;
            }
            left = newGroup;
        }
        // Puts the split groups in the original's place; the original remains reachable through
        // each split group's right.
        left.parent = original.parent;
        left.assignMatch(original.matchType, match);
        if (left.parent != null){
            left.parent.left = left;
        }
        return left;
    }

    /**
     * True when a previously shown group exists to step back to; markUnconfirmed requires it.
     */
    public boolean hasNextGroup() {
        return currentGroup.parent != null;
    }

    public boolean hasUnassigned() {
        for (Iterator iter = rows.iterator(); iter.hasNext();) {
            ImportRow row = (ImportRow) iter.next();
            if (row.status == ImportStatus.TO_DO){
                return true;
            }
        }
        return false;
    }

    /**
     * Requires at least one TO_DO row, else IllegalArgumentException. If validation fails, the
     * group stays current. Otherwise it is marked DONE, and the next group is reused if one is
     * already linked (after markUnconfirmed or a split) or built from the remaining TO_DO rows.
     */
    public void confirmCurrent() {
        isTrue(hasUnassigned());
        if (!validateCurrent()) {
            return;
        }
        currentGroup.setStatus(ImportStatus.DONE);
        if (currentGroup.left == null) {
            appendNewGroup();
            
        }
        setCurrent(currentGroup.left);
        EventReporter.report("", EventType.BANK_IMPORT_NEXT);
    }

    /**
     * Skip types are never duplicates. Each row's amount, signed by the bank account's type, is
     * compared with every ledger document's amount on that account and its date. The first exact
     * match prompts the user, and declining counts as a duplicate; once the prompt is answered, no
     * further rows are checked.
     */
    private boolean isDuplicate() {
        if (currentGroup.matchType == TransactionType.SKIP_THIS_DEPOSIT || currentGroup.matchType == TransactionType.SKIP_THIS_WITHDRAWAL) {
            return false;
        }
        List documents = dialog.session.getFile().ledger.getTransactions();
        for (Iterator iter = currentGroup.rows.iterator(); iter.hasNext(); ) {
            ImportRow row = (ImportRow) iter.next();
            Amount amount = new Amount(row.transaction.amount, bankAccount.getType().getSign());
            SimpleDate date = row.transaction.date;
            for (Iterator docs = documents.iterator(); docs.hasNext();) {
                Document document = (Document) docs.next();
                Amount docAmount = document.getAmountForAccount(bankAccount);
                SimpleDate docDate = document.getDate();
                if (docAmount.equals(amount) && docDate.equals(date)) {
                    String message = "You have already recorded transaction " + document.getDescription() + " for "
                            + Formats.formatAmount(amount, amount.isCredit()) + " dated " + Formats.formatDate(date) + "."
                            + LineBreakConstants.SYSTEM_LINE_BREAK + LineBreakConstants.SYSTEM_LINE_BREAK + "Do you want to create another transaction with the same amount and date?";
                    return !dialog.prompts.confirm(message, "Check for Duplicate");
                }
            }
        }
        return false;
    }
    /**
     * Reports one error and returns false at the first failed check: a type must be chosen, then
     * the fields its form needs, then the duplicate prompt. Forms other than the three listed go
     * straight to the duplicate check.
     */
    private boolean validateCurrent() {
        if (currentGroup.matchType ==null){
            getDialog().getRegistry().showMessage("Select a transaction type from the list", "Validation Error");
            return false;
        }
        if (currentGroup.matchType.formClass==TaxedPostingStrategy.class) {
            if (!validateAccount(ledgerPanel.getCategoryText())){
                return false;
            }
            TaxRate rate = ledgerPanel.getSplitField().getRateList().getSelectedRate();
            if (rate == null){
                showError("Invalid VAT rate");
                return false;
            } else if (ledgerPanel.getRateField().buildState().needsCustomerAccounting() && !rate.isZero()){
                showError("VAT Treatment requires a rate of 0%.  Change the VAT Treatment by clicking the arrow next to the VAT rate drop-list");
                return false;
            }
        } else if (currentGroup.matchType.formClass==GeneralTransactionStrategy.class) {
            if (!validateAccount(accountSelector.getTextField())){
                return false;
            }
        } else if (currentGroup.matchType.formClass==InvoicePostingStrategy.class) {
            if (!validateCounterparty()){
                return false;
            }
        }
        if (isDuplicate()) {
            return false;
        }
        return true;
    }

    /**
     * Hidden types need only a contact; the others need a selected invoice or credit note.
     */
    private boolean validateCounterparty() {
        if (currentGroup.matchType.hidden){
            return validateContact();
        } else{
            return validateInvoice();
        }
    }

    /**
     * For example, an outgoing type with search text XYZ reports "Invalid supplier: XYZ. Select an
     * existing supplier from the drop-list."
     */
    private boolean validateContact() {
        TypedAccountList contactList = partyFields.getContactSelector();
        if (contactList.getSelectedAccount()==null) {
            String partyName = currentGroup.matchType.isOutgoing?"supplier":"customer";
            String ref = contactList.getSearchText();
            showError(ref.isEmpty() ? "Select a " + partyName + " from the drop-list" : "Invalid "+partyName+": "+ref+". Select an existing " + partyName
                    + " from the drop-list.");
            return false;
        }
        return true;
    }

    /**
     * For example, an incoming credit-note type with empty search text reports "Select a credit
     * note from the drop-list. Note that only unpaid credit notes for the selected customer are
     * shown."
     */
    private boolean validateInvoice() {
        ItemList invoiceList = partyFields.getAccountSelector();
        if (invoiceList.getSelectedItem()==null){
            String ref = invoiceList.getSearchText();
            boolean creditNote = currentGroup.matchType.isCreditNote();
            boolean outgoing = currentGroup.matchType.isOutgoing;
            boolean empty = ref.isEmpty();
            String noun = creditNote?"a":"an";
            String type = creditNote?"credit note":"invoice";
            String party = outgoing?"supplier":"customer";
            String reason = empty?"Select "+noun+" "+type+" from the drop-list.":("Invalid "+type+": "+ref+". Select an existing "+type+".");
            showError(reason + " Note that only unpaid " + type +"s for the selected " + party + " are shown."); 
            return false;
        }
        return true;
    }

    /**
     * Fails when getDefaultRecords is null; the message depends on whether any text was typed.
     */
    private boolean validateAccount(AbstractRecordList accountList) {
        if (accountList.getDefaultRecords() == null) {
            String ref = accountList.getSearchText();
            showError(ref.isEmpty()?"Select an account from the drop-list":"Invalid Account: "+ref+". Select an existing account from the drop-list or click 'New Account' at the bottom of the drop-list.");
            return false;
        }
        return true;
    }
    
    private void showError(String reason) {
        getDialog().getRegistry().showMessage(reason, "Validation Error");
    }

    /**
     * Steps back to the previous group. The current group returns to TO_DO but stays linked as the
     * previous group's left, so confirming again moves forward to it.
     */
    public void markUnconfirmed() {
        isTrue(hasNextGroup());
        currentGroup.setStatus(ImportStatus.TO_DO);
        setCurrent(currentGroup.parent);
    }

    /**
     * checkConsistency runs before any state changes. currentGroup is switched before the selector
     * is updated because TypeSelectorModel compares the selection with this group's type and
     * assigns nothing when they match, which keeps the group's existing strategy.
     */
    private void setCurrent(TransactionGroup next) {
        next.checkConsistency();
        currentGroup = next;
        currentGroup.setStatus(ImportStatus.CURRENT);
        typeSelector.setItems(typesFor(currentGroup));
        typeSelector.assignItem(currentGroup.getMatchType());
        refreshViews();
        dataModel.fireChanged();
    }

    /**
     * The first flag is true when the group's sign agrees with the bank account type's sign; the
     * second is true when the business is a company.
     */
    private List typesFor(TransactionGroup group) {
        boolean isOutgoing = bankAccount.getType().getSign();
        return TransactionType.typesFor(group.isNegative()==isOutgoing, company.getType() == BusinessType.COMPANY);
    }

    @Override
    public DialogContext getDialog() {
        return dialog;
    }

    /**
     * Asks first only if a type was picked during the import; declining leaves everything in
     * place. Otherwise the session listener is removed before validationModel listeners are
     * notified.
     */
    public void cancel() {
        if (hasChanged() && !confirmCancel()) {
            return;
        }
        dialog.session.getListeners().removeListener(depositListener);
        validationModel.fireChanged();
        EventReporter.report("", EventType.BANK_IMPORT_END);
    }

    private boolean confirmCancel() {
        return dialog.prompts.confirm("Are you sure you want to cancel the import process?", "Confirm");
    }

    /**
     * Validates only the current group; on success, a StatementImportTask saves and
     * ImportSucceededHandler runs as its callback.
     */
    public void save() {
        if (!validateCurrent()){
            return;
        }
        SaveOperation op = new StatementImportTask(this, dialog);
        op.addCallback(new ImportSucceededHandler(this, true));
        op.save();
    }

    /**
     * Walks back from the current group through parent links, so groups after it are left out.
     * Only grouped (leaf) nodes are recorded, and split single-row groups are skipped.
     */
    protected Target buildOutputSet() {
        Target result = new Target();
        for (TransactionGroup node = currentGroup; node != null; node = node.parent) {
            if (node.isLeaf()) {
                addToSet(result, node);
            }
        }
        return result;
    }

    /**
     * Each entry is keyed by the group's key and takes its reference from the group's first row.
     * Only general and taxed types are recorded, and the VAT rate and treatment are kept only when
     * the company has VAT details.
     */
    private void addToSet(Target result, TransactionGroup node) {
        TransactionType choice = node.getMatchType();
        String lookupKey = node.getKey();
        String reference = ((ImportRow)node.rows.get(0)).transaction.reference;
        Counterparty bankType = choice.bankType;
        if (choice.formClass == GeneralTransactionStrategy.class){
            GeneralTransactionStrategy generalTransactionMatch = (GeneralTransactionStrategy) node.getMatch();
            String accountCode = generalTransactionMatch.account.getName();
            result.put(lookupKey, new TransactionCategory(bankType, generalTransactionMatch.counterparty, accountCode, null, null, reference));
        } else if (choice.formClass == TaxedPostingStrategy.class){
            TaxedPostingStrategy taxedTransactionMatch = (TaxedPostingStrategy) node.getMatch();
            String accountCode = taxedTransactionMatch.account.getName();
            boolean vatEnabled = company.hasVatDetails();
            TaxRate taxRate = vatEnabled?taxedTransactionMatch.taxCode:null;
            VatTreatment vatTreatment = vatEnabled?taxedTransactionMatch.category:null;
            result.put(lookupKey, new TransactionCategory(bankType, taxedTransactionMatch.getDisplayName(), accountCode, taxRate, vatTreatment, reference));
        }
    }

    public ChangeSource getDataModel() {
        return dataModel;
    }

    public ChangeSource getValidationModel() {
        return validationModel;
    }

    /**
     * Does nothing when the current group is already in the requested state. The group returns to
     * TO_DO before its replacement becomes current.
     */
    public void setGrouped(boolean grouped) {
        if (currentGroup.isLeaf() == grouped) {
            return;
        }
        currentGroup.setStatus(ImportStatus.TO_DO);
        if (currentGroup.isLeaf()) {
            setCurrent(expandGroup(currentGroup));
            
        } else {
            setCurrent(collapseGroup(currentGroup));
        }
    }

    /**
     * Rebuilds the original group from one of its split rows. right is the original, and the walks
     * up and down skip every neighbour whose right is that same original. For split rows A, B, C
     * between P and N, starting at B gives P, original, N. The original takes the type and
     * strategy chosen on the row being collapsed, not those on its siblings.
     */
    private TransactionGroup collapseGroup(TransactionGroup node) {
        isTrue(!node.isLeaf());
        // Skip past all single-row groups that were split from the same group
        TransactionGroup rightmost = node.right;
        TransactionGroup above = node.parent;
        while(above != null && above.right == rightmost){
            above = above.parent;
        }
        rightmost.parent = above;
        if (above != null){
            above.left = rightmost;
        }
        TransactionGroup below = node.left;
        while(below != null && below.right==rightmost){
            below = below.left;
        }
        rightmost.left = below;
        if (below!=null){
            below.parent = rightmost;
        }
        rightmost.assignMatch(node.matchType, node.getMatch());
        return rightmost;
    }

    /**
     * Leaf nodes are the unsplit groups, so this is true when the current group has not been split
     * into single rows.
     */
    public boolean isGrouped() {
        return currentGroup.isLeaf();
    }

    public TransactionType getCurrentType() {
        return currentGroup.getMatchType();
    }

    public PayeeSelector getAccountSelector() {
        return accountSelector;
    }

    public LedgerPanel getLedgerPanel() {
        return ledgerPanel;
    }

    public PartyFields getPartyFields(){
        return partyFields;
    }

    public boolean hasChanged() {
        return changed;
    }

    /**
     * The choice format gives "row" for counts up to 1 and "{0} rows" above that; for example, 3
     * rows gives "Select a type for the 3 rows highlighted above".
     */
    public String getRowHint() {
        int value = Integer.valueOf(currentGroup.rows.size());
        return MessageFormat.format("Select a type for the {0,choice,1#row|1<{0} rows} highlighted above", Integer.valueOf(value));
    }

    /**
     * Builds the default strategy for a freshly picked type. Accounts come from the type's account
     * prompt and are null if no account has that name. Taxed types start with no contact and the
     * default VAT for their direction, except HMRC types, which get none. A null type gives null,
     * and an unlisted form class throws.
     */
    PostingStrategy buildTypeModel(TransactionType info) {
        if (info == null){
            return null;
        } else if (info.formClass == GeneralTransactionStrategy.class) {
            Account2 account = dialog.session.getAccounts().findAccount(info.getAccountPrompt());
            return new GeneralTransactionStrategy(account, info.getPartyPrompt());
        } else if (info.formClass == TaxedPostingStrategy.class) {
            Account2 account = dialog.session.getAccounts().findAccount(info.getAccountPrompt());
            Contact2 party = null;
            String partyName = "";
            TaxRate taxRate = getDefaultRate();
            VatTreatment vatTreatment = getVatTreatment(info.isOutgoing);
            if (isHmrcType(info)){
                partyName = "HM Revenue and Customs";
                taxRate = TaxRate.ZERO;
                vatTreatment = VatTreatment.none();
            }
            return new TaxedPostingStrategy(account, taxRate, party, partyName, vatTreatment, info.isOutgoing);
        } else if (info.formClass == InvoicePostingStrategy.class){
            return new InvoicePostingStrategy(null,null);
        } else if (info.formClass == NullPostingStrategy.class) {
            return new NullPostingStrategy();
        }
        throw new RuntimeException("Unexpected class: "+info.formClass);
    }

    private boolean isHmrcType(TransactionType info) {
        return info == TransactionType.PAYMENT_TO_HMRC || info == TransactionType.RECEIVE_FROM_HMRC;
    }

    /**
     * Companies with VAT details get a purchase or sale treatment at their own rate, chosen by
     * direction; others get none.
     */
    private VatTreatment getVatTreatment(boolean isOutgoing) {
        if (company.hasVatDetails()){
            TaxRate standardRate = company.getVatRate();
            if (isOutgoing){
                return VatTreatment.purchase(standardRate);
            } else {
                return VatTreatment.sale(standardRate);
            }
        } else{
            return VatTreatment.none();
        }
    }

    private TaxRate getDefaultRate() {
        if (company.hasVatDetails()){
            return TaxRates.getStandardRate();
        }else{
            return TaxRates.zeroRate();
        }
    }

    public boolean isFullyMatched() {
        return currentGroup.isGroup();
    }

    /**
     * HMRC types never need a rate.
     */
    public boolean needsVatRate() {
        if (isHmrcType(currentGroup.matchType)){
            return false;
        }
        return company.hasVatDetails();
    }

    // The import dialog's names for cancel and save.
    public void requestClose() {
        cancel();
    }

    public void finish() {
        save();
    }
}
