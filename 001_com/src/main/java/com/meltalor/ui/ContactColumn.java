/*
 * Defines a fixed set of column singletons, each pairing a title and a width with a ContactValue
 * that reads one field of the row's contact, picked by number. The same number is reused where two
 * columns read the same data. The list of all columns is fixed in declaration order. format hands
 * rows to the inherited rendering, and sortValue hands them to the column's value for sorting.
 */
package com.meltalor.ui;

import com.meltalor.business.Contact2;
import com.meltalor.h.keys.ColumnDefinition;
import com.meltalor.h.keys.ColumnType;
import com.meltalor.h.keys.SortableValue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A column of the customer and supplier lists. The CUSTOMER_ and SUPPLIER_ columns apply to one
 * contact type only.
 */
public final class ContactColumn extends ColumnDefinition {
    /**
     * The last argument picks the getter in ContactValue.getValue; the numbers run from 0 to 13.
     */
    public static final ContactColumn NAME = new ContactColumn("Name", 160, ColumnType.TEXT, 0);
    public static final ContactColumn CONTACT = new ContactColumn("Contact", 120, ColumnType.TEXT, 1);
    public static final ContactColumn PHONE = new ContactColumn("Phone 1", 100, ColumnType.TEXT, 2);
    public static final ContactColumn EMAIL = new ContactColumn("Email", 150, ColumnType.TEXT, 3);
    public static final ContactColumn BALANCE = new ContactColumn("Balance", 90, ColumnType.AMOUNT, 4);
    public static final ContactColumn PHONE_2 = new ContactColumn("Phone 2", 100, ColumnType.TEXT, 5);
    public static final ContactColumn FAX = new ContactColumn("Fax", 100, ColumnType.TEXT, 6);
    public static final ContactColumn WEBSITE = new ContactColumn("Website", 120, ColumnType.TEXT, 7);
    public static final ContactColumn NOTES = new ContactColumn("Notes", 150, ColumnType.TEXT, 8);
    /**
     * Customer and supplier columns that share a number read the same field: both ID columns show
     * the contact id, and both VAT columns show the VAT number.
     */
    public static final ContactColumn CUSTOMER_CODE = new ContactColumn("Customer ID", 80, ColumnType.TEXT, 9);
    public static final ContactColumn CUSTOMER_VAT_NUMBER = new ContactColumn("VAT Reg. Number", 110, ColumnType.TEXT, 10);
    public static final ContactColumn CUSTOMER_BILL_TO_ADDRESS = new ContactColumn("Bill To Address", 150, ColumnType.TEXT, 11);
    public static final ContactColumn CUSTOMER_SALUTATION = new ContactColumn("Salutation", 100, ColumnType.TEXT, 12);
    public static final ContactColumn CUSTOMER_SHIP_TO_ADDRESS = new ContactColumn("Ship To Address", 150, ColumnType.TEXT, 13);
    public static final ContactColumn SUPPLIER_CODE = new ContactColumn("Supplier ID", 80, ColumnType.TEXT, 9);
    public static final ContactColumn SUPPLIER_VAT_NUMBER = new ContactColumn("VAT Reg. Number", 110, ColumnType.TEXT, 10);
    /**
     * Field 11 is read with getBillToAddress, so this shows the same text as
     * CUSTOMER_BILL_TO_ADDRESS.
     */
    public static final ContactColumn SUPPLIER_ADDRESS = new ContactColumn("Address", 150, ColumnType.TEXT, 11);

    /**
     * Unmodifiable and in declaration order; all and defaultColumns both return this one instance,
     * not a copy.
     */
    private static final List all = Collections.unmodifiableList(Arrays.asList(new ContactColumn[] {
        NAME, CONTACT, PHONE, EMAIL, BALANCE, PHONE_2, FAX, WEBSITE, NOTES,
        CUSTOMER_CODE, CUSTOMER_VAT_NUMBER, CUSTOMER_BILL_TO_ADDRESS, CUSTOMER_SALUTATION, CUSTOMER_SHIP_TO_ADDRESS,
        SUPPLIER_CODE, SUPPLIER_VAT_NUMBER, SUPPLIER_ADDRESS
    }));

    private ContactColumn(String name, int width, ColumnType type, int field) {
        super(name, width, new ContactValue(type, field));
    }

    public static List all() {
        return all;
    }

    /**
     * The columns a saved column layout is read against.
     */
    public static List defaultColumns() {
        return all;
    }

    public String format(ContactListItem item) {
        // Produces the cell text through the inherited render.
        return render(item);
    }

    /**
     * The value this column sorts the item by.
     */
    final Comparable sortValue(ContactListItem item) {
        // Works on the row item itself; the contact is taken out of it in ContactValue.getValue.
        return valueColumn.getSortFieldValue(item);
    }

    private static final class ContactValue extends SortableValue {
        private final int field;

        ContactValue(ColumnType type, int field) {
            super(type);
            this.field = field;
        }

        @Override
        protected Comparable getValue(Object row) {
            // Rows must be ContactListItems; any other row fails with ClassCastException.
            Contact2 contact = ((ContactListItem) row).contact;
            switch (field) {
            case 0:
                return contact.getName();
            case 1:
                return contact.getContactName();
            case 2:
                return contact.getPhone1();
            case 3:
                return contact.getEmail();
            case 4:
                // For types with flipSign the balance is negated, so a stored -50.00 is given as
                // 50.00.
                return contact.getType().flipSign ? contact.getBalance().negate() : contact.getBalance();
            case 5:
                return contact.getPhone2();
            case 6:
                return contact.getFax();
            case 7:
                return contact.getWebsite();
            case 8:
                return contact.getNotes();
            case 9:
                // The id is turned into text, so ids compare as strings and "10" comes before "9".
                return Integer.toString(contact.getId());
            case 10:
                return contact.getVatNumber();
            case 11:
                return contact.getBillToAddress();
            case 12:
                return contact.getSalutation();
            case 13:
                return contact.getShipToAddress();
            default:
                // Reached only for a number outside 0 to 13, and none of the constants above uses
                // one.
                throw new IllegalStateException("Unknown field: " + field);
            }
        }
    }
}
