/*
 * Holds a business's own contact details, business type and VAT details, and renders them as a
 * labelled contact block for documents. Setters reject null strings, so the text fields hold an
 * empty string rather than null, and equals and the emptiness checks can call methods on them
 * directly. setType ties the company number to the type: companies need one, other types must have
 * none. copy and clone give an independent object whose VAT details are copied as well.
 */
package com.meltalor.business;

import com.meltalor.util.ObjectUtil;
import com.meltalor.util.StringUtil;
import com.meltalor.util.io.LineBreakConstants;

import java.math.BigDecimal;
import java.util.Map;

import org.apache.commons.lang.Validate;

public class CompanyDetails implements Cloneable {
    private String name = "";
    private String address = "";
    private String phone = "";
    private String fax = "";
    private String email = "";
    private String website = "";
    private String bankDetails = "";
    private boolean vatRegistered = true;
    /**
     * Null unless the type is COMPANY; setType enforces this pairing.
     */
    private String companyNumber;
    private BusinessType type;
    /**
     * Starts with a fresh details object but can be set to null through setVatDetails, which the
     * VAT getters check for.
     */
    private BusinessDetailsCallback vatDetails = new BusinessDetailsCallback();

    public CompanyDetails() {
        // An empty company number satisfies the non-null rule for COMPANY and keeps
        // formatContactBlock's company number line out.
        setType(BusinessType.COMPANY, "");
    }

    public CompanyDetails copy() {
        try {
            // super.clone copies fields shallowly; the strings are immutable, but the VAT details
            // object would be shared, so it is copied separately below.
            CompanyDetails copy = (CompanyDetails) super.clone();
            if ( copy.vatDetails != null ) {
                copy.vatDetails = copy.vatDetails.copy();
            }
            return copy;
        } catch ( CloneNotSupportedException e ) {
            throw new RuntimeException( e );
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof CompanyDetails) {
            CompanyDetails other = (CompanyDetails) obj;
            // companyNumber and vatDetails can be null, so they go through ObjectUtil.areEqual
            // instead of equals.
            return name.equals(other.name) && address.equals(other.address)
                    && phone.equals(other.phone) && fax.equals(other.fax)
                    && email.equals(other.email)
                    && website.equals(other.website)
                    && bankDetails.equals(other.bankDetails)
                    && ObjectUtil.areEqual(companyNumber, other.companyNumber)
                    && type.equals(other.type)
                    && ObjectUtil.areEqual(vatDetails, other.vatDetails)
                    && vatRegistered == other.vatRegistered;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses only name and address, both compared in equals, so equal objects get equal hash
        // codes.
        return name.hashCode() + address.hashCode();
    }

    public String getAddress() {
        return address;
    }

    public String getCompanyNumber() {
        return companyNumber;
    }

    public String getFax() {
        return fax;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getWebsite() {
        return website;
    }

    public String getBankDetails() {
        return bankDetails;
    }

    public String getVatNumber() {
        if ( vatDetails == null )  {
            return null;
        }
        return vatDetails.getVatNumber();
    }

    public void setBankDetails(String bankDetails) {
        Validate.notNull(bankDetails);
        this.bankDetails = bankDetails;
    }

    public String replaceDocumentId(String string) {
        // Substitutes the given text for the literal [DOCUMENT_ID] placeholder in the website
        // (footer) text and returns the result; the stored website value is not changed.
        return StringUtil.replaceLiteral(website, "[DOCUMENT_ID]", string);
    }

    public String formatContactBlock(Map labels) {
        // Starts with the address, then adds one line per non-empty field, each prefixed by its
        // label from the map and a space. For example, phone "123" and an empty fax give the
        // address, a line break, the phone label, a space and "123", with no fax line.
        StringBuffer buffer = new StringBuffer();
        buffer.append(getAddress());
        if (isNonEmpty(getPhone()))
            buffer
                    .append(LineBreakConstants.SYSTEM_LINE_BREAK
                            + (String) labels
                                    .get(BalanceProvider.CONTACT_PHONE) + " "
                            + getPhone());
        if (isNonEmpty(getFax()))
            buffer.append(
                    LineBreakConstants.SYSTEM_LINE_BREAK + (String) labels
                            .get(BalanceProvider.CONTACT_FAX) + " "
                            + getFax());
        if (isNonEmpty(getEmail()))
            buffer.append(LineBreakConstants.SYSTEM_LINE_BREAK
                    + (String) labels
                            .get(BalanceProvider.CONTACT_EMAIL)
                    + " " + getEmail());
        // Only companies show a number; setType guarantees it is non-null here, so isNonEmpty
        // cannot fail on it.
        if (isCompany() && isNonEmpty(getCompanyNumber()))
            buffer.append( LineBreakConstants.SYSTEM_LINE_BREAK
                    + (String) labels.get(
                            BalanceProvider.CONTACT_COMPANY_NO)
                    + " " + getCompanyNumber() );
        // The VAT line needs both a details object and a non-empty number from it.
        if (hasVatDetails() && isNonEmpty(vatDetails.getVatNumber())) {
            buffer.append( LineBreakConstants.SYSTEM_LINE_BREAK
                            + (String) labels.get(
                                    BalanceProvider.CONTACT_VAT_REG_NO)
                            + " " + vatDetails.getVatNumber() );
        }
        return buffer.toString();
    }

    private boolean isCompany() {
        return type == BusinessType.COMPANY;
    }

    private static boolean isNonEmpty(String string) {
        return !string.equals("");
    }

    public void setName(String name) {
        Validate.notNull(name);
        this.name = name;
    }

    public void setAddress(String address) {
        Validate.notNull(address);
        this.address = address;
    }

    public void setPhone(String phone) {
        Validate.notNull(phone);
        this.phone = phone;
    }

    public void setFax(String fax) {
        Validate.notNull(fax);
        this.fax = fax;
    }

    public void setEmail(String email) {
        Validate.notNull(email);
        this.email = email;
    }

    public void setWebsite(String website) {
        Validate.notNull(website);
        this.website = website;
    }

    public void setType(BusinessType type, String companyNumber) {
        Validate.notNull(type);
        // Companies need a non-null number, possibly empty; any other type must pass null,
        // otherwise Validate throws before any field changes.
        if (type == BusinessType.COMPANY)
            Validate.notNull(companyNumber);
        else
            Validate.isTrue(companyNumber == null);
        this.type = type;
        this.companyNumber = companyNumber;
    }

    // The business details panel's names: the website text is the footer on new invoices.
    public String getFooterText() {
        return getWebsite();
    }

    public String getBusinessName() {
        return getName();
    }

    public BusinessType getBusinessType() {
        return getType();
    }

    public BusinessType getType() {
        return type;
    }

    public void setVatDetails(BusinessDetailsCallback vatDetails) {
        this.vatDetails = vatDetails;
    }

    public boolean hasVatDetails() {
        return vatDetails != null;
    }

    public BusinessDetailsCallback getVatDetails() {
        return vatDetails;
    }

    public boolean isVatNumberRequired() {
        // Needs VAT details that report the flat-rate scheme; without details the answer is false.
        return hasVatDetails() && vatDetails.isFlatRate();
    }

    /** Registered while the business has VAT details, as the details panel saves it, and the flag allows. */
    public boolean isVatRegistered() {
        return vatRegistered && hasVatDetails();
    }

    public void setVatRegistered(boolean vatRegistered) {
        this.vatRegistered = vatRegistered;
    }

    public TaxRate getVatRate() {
        if ( vatDetails == null ) {
            return null;
        }
        // No details and no rate both give null, so callers must handle a missing rate.
        BigDecimal rate = vatDetails.getRate();
        if ( rate == null ) {
            return null;
        }
        return new TaxRate( rate );
    }

    public AccountingBasis getVatRegistration() {
        return vatDetails == null ? null : vatDetails.getAccountingBasis();
    }

    @Override
    public Object clone() {
        // Delegates to copy, so clone also copies the VAT details.
        return copy();
    }
}
