/*
 * Backs the actions of a combo over a NameSelection. Edit and new requests turn the typed text
 * into a dialog model through the subclass's resolve or parseValue. open then passes that model to
 * the ClassRegistry for its class with an EditorResultListener attached, so the saved item can
 * become the chosen name. The filtered item list and the name-matching step decide whether an edit
 * request opens anything.
 */
package com.meltalor.ui;

import com.meltalor.allocation.ListProvider;
import com.meltalor.util.ChangeSource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * What a combo over a NameSelection does for the user: open the dialog of the item a name names
 * or of a new item, and delete an item. Subclasses know the kind of item.
 */
public abstract class Editor {
    protected final NameSelection model;
    /** Fires when the items may have changed, so the combo lists them again. May be null. */
    protected final ChangeSource subject;
    /**
     * Null when built with the second constructor, so loadBinding cannot be used then.
     */
    protected final ScreenContext parent;
    protected final ContextRegistry navigator;
    /** Opens the dialogs of the models that resolve and parseValue make. */
    protected final ClassRegistry binding;

    public Editor(NameSelection model,ChangeSource subject,ScreenContext parent,Class modelClass) {
        this.model=model;
        this.subject=subject;
        this.parent=parent;
        this.navigator=parent.navigator;
        // The registry is looked up once, here, from the parent's dispatcher by the model class.
        this.binding=parent.dispatcher.get(modelClass);
    }

    public Editor(NameSelection model,ChangeSource subject,ContextRegistry navigator,ClassRegistry binding) {
        this.model=model;
        this.subject=subject;
        // Callers that have no ScreenContext pass the navigator and the registry directly.
        this.parent=null;
        this.navigator=navigator;
        this.binding=binding;
    }

    public NameSelection getModel() {
        return model;
    }

    public NameSelection getList() {
        return getModel();
    }

    public NameSelection getPicker() {
        return getModel();
    }

    public NameSelection getSelector() {
        return getModel();
    }

    public String getName() {
        return getModel().getName();
    }

    public void setText(String name) {
        getModel().updateName(name);
    }

    public ChangeSource getSubject() {
        return subject;
    }

    public abstract String getTypeName();

    /** Text of the combo's label that asks for a new item. */
    public String newTitle() {
        // A type name of Customer gives the label New Customer....
        return "New "+getTypeName()+"...";
    }

    public boolean accepts(SelectionItem item) {
        // The default keeps every item; subclasses override it to narrow getItems, and through it
        // matches.
        return true;
    }

    /** The model's items that this editor accepts. */
    public List getItems() {
        // Builds a new list on each call from the model's current items.
        List items=new ArrayList();
        for (Iterator i=getModel().getItems().iterator();i.hasNext();) {
            SelectionItem item=(SelectionItem)i.next();
            if (accepts(item)) {
                items.add(item);
            }
        }
        return items;
    }

    /** Whether the text names one of the items, ignoring case. */
    protected boolean matches(String enteredText,ContextRegistry registry) {
        for (Iterator i=getItems().iterator();i.hasNext();) {
            // Case is ignored, so the text cash matches an item named Cash.
            if (((SelectionItem)i.next()).getName().equalsIgnoreCase(enteredText)) {
                return true;
            }
        }
        return false;
    }

    /** The dialog model of the item the text names. */
    protected abstract ListProvider resolve(String enteredText);

    /** The dialog model of a new item, starting from the text. */
    protected abstract ListProvider parseValue(String enteredText);

    /** The name under which an item saved by a dialog is chosen. */
    protected abstract String textOf(Object item);

    /** Deletes the item the text names; items this editor can't delete are left alone. */
    protected void deleteNamed(String text) {
    }

    public DialogContext loadBinding(Class modelClass) {
        // Needs parent, so only editors made with the first constructor can call it.
        return parent.createScreen(model.getSession(),modelClass);
    }

    public void resolveAndApply(String enteredText) {
        open(resolve(enteredText));
    }

    /** The combo's edit button: opens the item the text names. */
    public void commitText(String text) {
        // Text that names no item opens nothing, so resolve only sees names that exist.
        if (matches(text,navigator)) {
            resolveAndApply(text);
        }
    }

    /** The combo's new-item label: opens a new item starting from the text. */
    public void bindText(String text) {
        // Opens whatever parseValue returns, even when the text names an existing item.
        open(parseValue(text));
    }

    /** The combo's delete menu item. */
    public void delete(String text) {
        deleteNamed(text);
    }

    /**
     * Opens the dialog of the model; the item its dialog saves becomes the chosen name. A null
     * model, for which the subclass has told the user why, opens nothing.
     */
    void open(ListProvider dialogModel) {
        if (dialogModel==null) {
            return;
        }
        // The listener is attached before the dialog is opened, so it is in place for whatever the
        // dialog saves.
        dialogModel.newAmountFormat().addListener(new EditorResultListener(this));
        binding.open(dialogModel);
    }
}
