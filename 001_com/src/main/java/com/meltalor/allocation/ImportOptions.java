/*
 * Holds the display and behaviour settings for one import form, set through public fields and
 * checked by validate.
 */
package com.meltalor.allocation;

import java.text.MessageFormat;

import com.meltalor.business.ContactType;
import com.meltalor.business.accounts.AccountType;
import com.meltalor.ui.IconFile;

class ImportOptions {
    public String name;
    public String description;
    public IconFile banner;
    public String summary;
    public String helpText;
    public String tooltip;
    public boolean creditSide;
    public MessageFormat messageFormat;
    
    public String heading;
    public String subheading;
    
    public boolean showSelection;
    public String emptyText;
    public ContactType partyType;
    
    
    public ImportOptions(){
        
    }

    /**
     * Throws IllegalStateException, without a message, on the first missing required field.
     * direction is required only when requiresDirection is set; tooltip, partyType, selector,
     * accountFilter and prefix are never checked.
     */
    public void validate() {
        checkPresent(name);
        checkPresent(description);
        checkPresent(banner);
        checkPresent(summary);
        checkPresent(helpText);
        checkPresent(messageFormat);
        checkPresent(heading);
        checkPresent(subheading);
        checkPresent(emptyText);
        checkPresent(key);
        checkPresent(code);
        if (requiresDirection) {
            checkPresent(direction);
        }
    }

    private void checkPresent(Object item) {
        if (item == null) {
            throw new IllegalStateException();
        }
    }
    
    protected String key;
    public String code;
    public PaymentType selector;
    public boolean allowDuplicates;
    public boolean allowSplit;

    public boolean requiresDirection;
    public MoneyDirection direction;

    public AccountType accountFilter;
    /**
     * Editable and visible unless a caller clears these flags.
     */
    public boolean allowEdit = true;
    public boolean visible = true;
    public String prefix;
    public boolean multiSelect;
}
