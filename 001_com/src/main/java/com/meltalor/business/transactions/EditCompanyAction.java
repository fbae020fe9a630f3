/*
 * Holds a company details change as two copied snapshots and applies it to a business file.
 * Execute installs the original snapshot together with the flat rate income account. When that
 * snapshot requires a VAT number and the file has no such account, execute creates one and stores
 * its index in flagIndex. Undo installs the updated snapshot and uses flagIndex to decide how the
 * account is passed on. getProperties pairs each field of the two snapshots for history, and the
 * query methods read or compare the snapshots.
 */
package com.meltalor.business.transactions;

import com.meltalor.business.AccountRole;
import com.meltalor.business.BusinessDetailsCallback;
import com.meltalor.business.BusinessFile;
import com.meltalor.business.CompanyDetails;
import com.meltalor.business.TaxRate;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.history.FormatKey;
import com.meltalor.util.ChangeListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class EditCompanyAction extends UndoableAction {

    final CompanyDetails original;
    final CompanyDetails updated;
    /**
     * Not final because applyEdit may assign it; -1 means this action created no flat rate
     * account, and the serializer writes the value so undo still sees it after a reload.
     */
    int flagIndex;

    @Override
    public boolean isUnchanged() {
        // Uses CompanyDetails.equals on the whole snapshots, unlike hasChanges, which checks only
        // a few aspects.
        return original.equals(updated);
    }

    public EditCompanyAction(CompanyDetails newDetails, CompanyDetails oldDetails, String name, Date date) {
        // -1 means no flat rate account index is known yet.
        this(newDetails, oldDetails, -1, name, date);
    }

    public EditCompanyAction(CompanyDetails newDetails, CompanyDetails oldDetails, int flagIndex, String name,
            Date date) {
        super(name, date);
        this.updated = newDetails.copy();
        this.original = oldDetails.copy();
        this.flagIndex = flagIndex;
    }
    
    public CompanyDetails applyEdit(BusinessFile businessFile, ChangeListener changeListener) {
        Account2 flagAccount;
        flagAccount = businessFile.taxRules.getAccountsByRole().get(
            AccountRole.VAT_FLAT_RATE_INCOME);
        // The flat rate income account is created on demand and its index kept for undo
        if (original.isVatNumberRequired() && flagAccount == null) {
            // This runs only when the file has no account with the flat rate income role; the
            // stored index later sends doUndo into its second branch.
            flagIndex = businessFile.company.getNextFlagIndex();
            flagAccount = businessFile.company.createFlagAccount(flagIndex);
        }
        // flagAccount is the existing account, the newly created one, or null when none exists and
        // none was required.
        businessFile.setCompanyDetails(original, flagAccount);
        // Returns null, so doExecute yields no created object.
        return null;
    }
    
    @Override
    public void doUndo(BusinessFile businessFile, ChangeListener changeListener) {
        Account2 flagAccount = businessFile.taxRules.getAccountsByRole().get(
            AccountRole.VAT_FLAT_RATE_INCOME);
        // With -1 this action created no account, so the current role holder, possibly null, is
        // passed straight through.
        if (flagIndex == -1) {
            businessFile.setCompanyDetails(updated, flagAccount);
        } else {
            // When execute created the account, setCompanyDetails gets null and the account goes
            // to updateFlagAccount with true as its last argument.
            businessFile.setCompanyDetails(updated, null);
            businessFile.company.updateFlagAccount(
                flagAccount, changeListener, true);
        }
    }
    
    @Override
    public String getTitle() {
        return "Edit Company Information";
    }

    @Override
    public String getLogMessage() {
        return "Edited Company Information";
    }

    @Override
    public List getProperties() {
        // Ten pairs are always added in display order, and four VAT rows follow when either
        // snapshot is VAT registered.
        List changes = new ArrayList();
        changes.add(createField(FormatKey.forStringDefault("Business Type"), updated.getType().label,
            original.getType().label));
        changes.add(createField(FormatKey.forStringDefault("Name"), updated.getName(), original.getName()));
        changes.add(createField(FormatKey.forString("Address", true), updated.getAddress(), original.getAddress()));
        changes.add(createField(FormatKey.forStringDefault("Phone Number"), updated.getPhone(), original.getPhone()));
        changes.add(createField(FormatKey.forStringDefault("Fax Number"), updated.getFax(), original.getFax()));
        changes.add(createField(FormatKey.forStringDefault("Email"), updated.getEmail(), original.getEmail()));
        changes.add(createField(FormatKey.forString("Default Invoice Information", true), updated.getWebsite(),
            original.getWebsite()));
        changes.add(createField(FormatKey.forString("Default Quote Information", true),
            updated.getBankDetails(), original.getBankDetails()));
        changes.add(createField(FormatKey.forStringDefault("Company No"), updated.getCompanyNumber(),
            original.getCompanyNumber()));
        boolean changedVatRegistered = updated.hasVatDetails();
        boolean originalVatRegistered = original.hasVatDetails();
        // Both sides are boxed so that the boolean format key receives objects.
        changes.add(createField(FormatKey.forBoolean("Registered For VAT"), new Boolean(changedVatRegistered),
            new Boolean(originalVatRegistered)));
        // Either side being registered is enough: a company that stops being registered still
        // shows its old number paired with null.
        if (changedVatRegistered || originalVatRegistered) {
            BusinessDetailsCallback changedVatDetails = updated.getVatDetails();
            BusinessDetailsCallback originalVatDetails = original.getVatDetails();
            // Even inside this block one side may have no VAT details, so each value falls back to
            // null instead of dereferencing.
            String changedRegistrationNumber = changedVatDetails == null ? null
                : changedVatDetails.getRegistrationNumber();
            String originalRegistrationNumber = originalVatDetails == null ? null
                : originalVatDetails.getRegistrationNumber();
            changes.add(createField(FormatKey.forStringDefault("VAT Registration No"),
                changedRegistrationNumber, originalRegistrationNumber));
            String changedCalculationMethod = changedVatDetails == null ? null
                : changedVatDetails.getCalculationMethod().label;
            String originalCalculationMethod = originalVatDetails == null ? null
                : originalVatDetails.getCalculationMethod().label;
            changes.add(createField(FormatKey.forStringDefault("VAT Is Calculated"),
                changedCalculationMethod, originalCalculationMethod));
            Boolean changedIsFlatRate = changedVatDetails == null ? null
                : new Boolean(changedVatDetails.isFlatRate());
            Boolean originalIsFlatRate = originalVatDetails == null ? null
                : new Boolean(originalVatDetails.isFlatRate());
            changes.add(createField(FormatKey.forBoolean("Use Flat Rate"), changedIsFlatRate,
                originalIsFlatRate));
            TaxRate changedFlatRate = toFlatRate(changedVatDetails);
            TaxRate originalFlatRate = toFlatRate(originalVatDetails);
            changes.add(createField(FormatKey.forTaxRate("Flat Rate"), changedFlatRate, originalFlatRate));
        }
        return changes;
    }

    private TaxRate toFlatRate(BusinessDetailsCallback details) {
        // Returns null when there are no VAT details or no flat rate amount, so the pair gets null
        // instead of a TaxRate.
        if (details == null) return null;
        BigDecimal amount = details.getFlatRate();
        if (amount == null) return null;
        return new TaxRate(amount);
    }
    
    public boolean hasChanges() {
        // Only three aspects count here: the name, whether VAT details are present, and the VAT
        // number compared in addressChanged; fields such as phone or email do not.
        return nameChanged() || vatChanged() || addressChanged();
    }
    
    private boolean nameChanged() {
        // original must have a non-null name, or this throws NullPointerException.
        return !original.getName().equals(updated.getName());
    }

    private boolean vatChanged() {
        return original.hasVatDetails() != updated.hasVatDetails();
    }
    
    private boolean addressChanged() {
        // Objects.equals lets either VAT number be null.
        return !Objects.equals(original.getVatNumber(), updated.getVatNumber());
    }
    
    public String getCompanyName() {
        // These getters all read the original snapshot, not the updated one.
        return original.getName();
    }
    
    public boolean isVatRegistered() {
        return original.hasVatDetails();
    }
    
    public String getAddress() {
        return original.getVatNumber();
    }
    
    @Override
    public Object doExecute(BusinessFile businessFile, ChangeListener changeListener) {
        return applyEdit(businessFile, changeListener);
    }
}
