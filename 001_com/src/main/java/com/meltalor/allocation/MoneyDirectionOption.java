/*
 * Describes a money-in or money-out allocation for one contact type. It takes its title from the
 * direction, builds its form and messages from the direction and type, and creates a
 * MoneyDirectionImportStep to save. Allocations are always used.
 */
package com.meltalor.allocation;

import com.meltalor.business.ContactType;
import com.meltalor.business.history.Workspace;

class MoneyDirectionOption extends AllocationSpec {
    private final MoneyDirection direction;
    final Workspace importFactory;
    final ContactType type;

    MoneyDirectionOption(ContactType type, MoneyDirection direction, Workspace importFactory){
        this.type = type;
        this.direction = direction;
        this.importFactory = importFactory;
    }

    @Override
    public String getTitle() {
        // Only MONEY_IN and MONEY_OUT are valid; any other value throws, and a null direction
        // fails with a NullPointerException at the switch.
        switch (direction) {
        case MONEY_IN:
            return "Money Received";
        case MONEY_OUT:
            return "Money Paid Out";
        default:
            throw new RuntimeException("Unexpected direction: " + direction);
        }
    }
    
    @Override
    public String getDescription() {
        return getTitle();
    }
    
    @Override
    public ImportOptions getFormConfig() {
        return buildForm(direction, true, type);
    }

    @Override
    public MessageTemplates getMessages() {
        return messagesFor(direction, type);
    }

    @Override
    public boolean usesAllocations() {
        return true;
    }

    /**
     * No document is being edited, so the step gets a null edit source.
     */
    @Override
    public TransactionSaver createOperation(PaymentEditor context, boolean balancedOnly) {
        return new MoneyDirectionImportStep(this, context, balancedOnly, null);
    }
}
