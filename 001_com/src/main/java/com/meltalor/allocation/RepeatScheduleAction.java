/*
 * Repeating schedule action wired to the payment editor. It is enabled only while the form config
 * allows editing, it reads and writes the schedule template through the editor's allocation
 * section, and it uses the session dispatcher as its context.
 */
package com.meltalor.allocation;

import com.meltalor.business.Schedule;
import com.meltalor.ui.ContextSettings;
import com.meltalor.h.actions.RepeatingScheduleAction;
import com.meltalor.util.io.LineBreakConstants;

class RepeatScheduleAction extends RepeatingScheduleAction {

    final PaymentEditor owner;

    RepeatScheduleAction(final PaymentEditor owner, final DocumentType2 dt) {
        super(dt);
        this.owner = owner;
    }

    @Override
    public boolean isEnabled() {
        return this.owner.transaction.getFormConfig().allowEdit;
    }

    @Override
    protected void execute() {
        // When the selected type allocates the money to invoices, a warning naming it is shown and
        // the base action never runs.
        if (this.owner.transaction.usesAllocations()) {
            // The label is taken from the selected item, which must be a PaymentType. For example,
            // ADVANCE_PAYMENT gives "Advance Payments cannot have a repeating schedule."
            this.owner.session.dialogs.showWarning(
                    ((PaymentType) this.owner.getTypeModel().getSelectedItem()).label + "s cannot have a repeating schedule."
                            + LineBreakConstants.SYSTEM_LINE_BREAK + "Change the Type to 'General Transaction'.",
                    "Repeating Schedule");
        } else {
            super.execute();
        }
    }

    @Override
    protected void setDefaults(final Schedule template) {
        this.owner.allocationSection.setSchedule(template);
    }

    @Override
    protected Schedule getTemplate() {
        return this.owner.allocationSection.getSchedule();
    }

    @Override
    protected ContextSettings getContext() {
        return this.owner.session.dispatcher;
    }
}
