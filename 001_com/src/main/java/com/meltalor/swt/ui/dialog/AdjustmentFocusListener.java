/*
 * Commits one adjustment-dialog text field on focus loss. Gaining focus selects the field's whole
 * text, and losing focus passes the text to the commit consumer and then has the dialog reload
 * every field from the model.
 */
package com.meltalor.swt.ui.dialog;

import java.util.function.Consumer;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.widgets.Text;

class AdjustmentFocusListener extends FocusAdapter {

    final Text text;
    final Consumer consumer;
    final AdjustmentDialog dialog;

    AdjustmentFocusListener(AdjustmentDialog dialog, Text text, Consumer consumer) {
        this.dialog = dialog;
        this.text = text;
        this.consumer = consumer;
    }

    @Override
    public void focusGained(FocusEvent e) {
        text.selectAll();
    }

    @Override
    public void focusLost(FocusEvent e) {
        // The commit runs before the refresh, so the field is then rewritten with whatever value
        // the model now reports.
        consumer.accept(text.getText());
        dialog.refreshTexts();
    }
}
