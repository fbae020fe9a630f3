/*
 * Base for dialog panels whose status line comes from an ordered list of validators. refresh asks
 * each validator in turn and keeps the first message, or falls back to the panel's default text.
 * It also owns three listener lists, for message, error and saved changes, which subclasses and
 * helpers fire. Hints added with addHint show only while showMessages is on.
 */
package com.meltalor.allocation;

import com.meltalor.ui.ActionCombo;
import com.meltalor.ui.ContextOwner;
import com.meltalor.ui.DialogContext;
import com.meltalor.ui.MessageResult;
import com.meltalor.ui.Validator;
import com.meltalor.util.ChangeSource;
import com.meltalor.util.ListenerList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

public abstract class EditorPanelBase implements ContextOwner, ListProvider {
    /**
     * Starts as an empty normal message until the first refresh.
     */
    private MessageResult message = new MessageResult("", ActionCombo.NORMAL);
    private boolean showMessages = false;
    private final List messageSources = new ArrayList();
    private final String emptyText;
    protected final ListenerList messageObservable = new ListenerList();
    protected final ListenerList errorObservable = new ListenerList();
    protected final ListenerList savedObservable = new ListenerList();
    final protected DialogContext context;


    public EditorPanelBase(DialogContext context,String emptyText) {
        Validate.notNull(context);
        this.context = context;
        this.emptyText = emptyText;
    }

    public EditorPanelBase(DialogContext context,String emptyText, boolean showMessages) {
        this(context,emptyText);
        setShowMessages(showMessages);
    }

    protected boolean isChanged() {
        return false;
    }

    /**
     * Because this clears the sources, it must be called before any addMessageSource. The
     * three-argument constructor does so; a later call would drop every validator and hint.
     */
    protected void setShowMessages(boolean showMessages) {
        this.showMessages = showMessages;
        messageSources.clear();
    }

    protected void setMessage(MessageResult message) {
        Validate.notNull(message);
        this.message = message;
    }

    protected boolean isShowMessages() {
        return showMessages;
    }

    public String getMessageText() {
        return message.getText();
    }

    public ActionCombo getMessageType() {
        return message.getType();
    }

    public boolean isValid() {
        return message.isValid();
    }

    protected void refresh() {
        // Once the subclass reports a change, hints stay off, since only setShowMessages turns
        // them on again and it also clears the sources.
        if (isChanged()) showMessages = false;
        setMessage(computeMessage());
        // Listeners are told after the new message is stored, so they read the current text.
        messageObservable.fireChanged();
    }

    protected void addMessageSource(Validator source) {
        messageSources.add(source);
    }

    // The first source reporting a message wins; otherwise the default text is shown.
    private MessageResult computeMessage() {
        for (Iterator i=messageSources.iterator();i.hasNext();) {
            Validator source = (Validator) i.next();
            MessageResult detail = source.validate();
            if (detail != null) return detail;
        }
        return new MessageResult(emptyText, ActionCombo.NORMAL);
    }

    protected void addHint(String hint) {
        addMessageSource(new HintMessageSource(this, hint));
    }

    public void fireErrorChanged() {
        errorObservable.fireChanged();
    }

    public final ChangeSource getErrorObservable() {
        return errorObservable;
    }

    @Override
    public ChangeSource newAmountFormat() {
        return savedObservable;
    }

    public final ChangeSource getMessageObservable() {
        return messageObservable;
    }

    @Override
    public DialogContext getContext() {
        return context;
    }
}
