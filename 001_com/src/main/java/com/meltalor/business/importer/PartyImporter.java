/*
 * Builds an action for a Customer or Supplier row. Named columns are copied into a fresh
 * ContactDetails, then the contact registry is searched by name. If no contact matches, a new
 * contact with an empty opening-balance list is created. If one matches, a details change is built
 * for it after checking that its customer or supplier kind matches the row. Inactive is read
 * twice: once as a boolean value and once as an optional typed field, to tell whether the column
 * had a value at all.
 */
package com.meltalor.business.importer;

import com.meltalor.business.Action2;
import com.meltalor.business.BusinessFile;
import com.meltalor.business.Contact;
import com.meltalor.business.ContactDetails;
import com.meltalor.business.ContactType;
import com.meltalor.business.Contact2;
import com.meltalor.business.Country;
import com.meltalor.business.transactions.ContactDetailsChange;
import com.meltalor.business.transactions.ContactOpeningBalance;
import com.meltalor.util.Clock;

import java.util.Collections;

public class PartyImporter extends ImporterBase {
    
    public static Action2 importParty(String[] row, String[] header, BusinessFile file) throws ImportException {
        ContactDetails details = new ContactDetails();
        // Exact, case-sensitive match, so any other type text reaching here is treated as a
        // supplier.
        boolean isCustomer = row[0].equals("Customer");
        details.type = isCustomer ? ContactType.CUSTOMER : ContactType.SUPPLIER;
        details.name = (String)getTypedField(header, row, "Name", true, FieldParser.STRING);
        details.phone1 = getField(header, row, "Phone 1");
        details.phone2 = getField(header, row, "Phone 2");
        details.fax = getField(header, row, "Fax");
        details.email = getField(header, row, "Email");
        details.website = getField(header, row, "Website");
        details.contact = getField(header, row, "Contact");
        details.notes = getField(header, row, "Notes");
        details.salutation = getField(header, row, "Salutation");
        details.billTo = getField(header, row, "Bill To Address");
        // Suppliers get no separate ship-to address; their bill-to address is copied.
        details.shipTo = isCustomer ? getField(header, row, "Ship To Address") : details.billTo;
        // The VAT registration is only read for customers and stays null for suppliers.
        details.vatRate = readEuVatRegistration(row, header, isCustomer);
        details.inactive = getBooleanField(row, header, "Inactive");
        Object inactiveSafety = getTypedField(header, row, "Inactive", false, FieldParser.BOOLEAN);
        // Without an Inactive value an existing contact keeps its current inactive flag
        boolean changeInactiveOnly = (inactiveSafety == null);
        
        return saveParty(file, details, isCustomer, changeInactiveOnly);
    }
    
    private static Contact readEuVatRegistration(String[] row, String[] header, boolean isCustomer) throws ImportException {
        Contact vatContact = null;
        String vatAuthorityName = getField(header, row, "EU VAT Authority");
        // An empty EU VAT Authority means no registration, and the VAT number is then not read.
        if (isCustomer && !vatAuthorityName.equals("")) {
            Country country = findEuVatAuthority(vatAuthorityName);
            // A name matching no country's authority name is rejected as an invalid field.
            if (country == null) throwInvalidField("EU VAT Authority", vatAuthorityName);
            // The VAT number is taken as given, with no format check here.
            String vatNumber = getField(header, row, "EU VAT Number");
            vatContact = new Contact(country, vatNumber);
        }
        return vatContact;
    }
    
    private static Action2 saveParty(BusinessFile file, ContactDetails details, boolean isCustomer, boolean changeInactiveOnly) throws ImportException {
        Contact2 contact = file.getContactRegistry().findContact(details.name);
        if (contact == null) {
            // A new contact starts with an empty list of opening balances.
            return ContactOpeningBalance.create(details, Collections.emptyList(), "");
        }
        else {
            checkPartyType(isCustomer, contact, details.name);
            // Keeps the stored inactive flag when the row had no Inactive value.
            if (changeInactiveOnly) details.inactive = contact.isInactive();
            return new ContactDetailsChange(contact, details, "", Clock.now());
        }
    }
    
    private static void checkPartyType(boolean isCustomer, Contact2 contact, String name) throws ImportException {
        // E.g. an existing customer imported on a Supplier row fails this check.
        if ((contact.getType() == ContactType.CUSTOMER) != isCustomer) {
            // The field name reported is the row's type, and the value reported is the contact
            // name.
            String fieldName = isCustomer ? "Customer" : "Supplier";
            throwInvalidField(fieldName, name);
        }
    }
    
    private static Country findEuVatAuthority(String vatAuthorityName) {
        // Authority names are compared exactly, and the first match in the list is returned.
        for (Country country : Country.all()) {
            if (country.authorityName.equals(vatAuthorityName))
                return country;
        }
        return null;
    }
}
