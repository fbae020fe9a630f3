/*
 * Holds the text a combo shows for a name picked from a list. updateName, rename and setValue
 * change the name and call onNameChanged only when it differs; setText changes it silently.
 * getText, getValue and getSearchText all return the same name. sortedItems turns plain names into
 * SelectionItems with empty descriptions and no icons, ordered without regard to case.
 */
package com.meltalor.ui;

import com.meltalor.business.history.Workspace;
import com.meltalor.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * A name chosen from a list of items, as a combo edits it. Subclasses list the items and hear of
 * each change of the name.
 */
public abstract class NameSelection {
    private final Workspace session;
    private String name;

    public NameSelection(Workspace session,String name) {
        this.session=session;
        this.name=name;
    }

    public NameSelection(String name) {
        // Leaves the workspace null, so getSession and getBusiness return null for models built
        // this way.
        this(null,name);
    }

    /** The items to choose from, each a SelectionItem. */
    public abstract List getItems();

    public String getName() {
        return name;
    }

    /**
     * Sets the name. A name other than the current one is passed to onNameChanged.
     */
    public void updateName(String newName) {
        String oldName=getName();
        name=newName;
        // newName must not be null, or equals throws NullPointerException; oldName may be null.
        // Example: going from 'Acme' to 'Acme' stores the name without a call.
        if (!newName.equals(oldName)) {
            onNameChanged(oldName,newName);
        }
    }

    public void rename(String newName) {
        updateName(newName);
    }

    /**
     * Sets the name without telling onNameChanged, as the models do while they load.
     */
    public void setText(String newName) {
        name=newName;
    }

    public String getText() {
        return getName();
    }

    public String getValue() {
        return getName();
    }

    public void setValue(String newName) {
        updateName(newName);
    }

    public String getSearchText() {
        return getName();
    }

    /**
     * Does nothing here; subclasses override it to react to a change.
     */
    protected void onNameChanged(String oldName,String newName) {
    }

    public Workspace getSession() {
        return session;
    }

    public Workspace getBusiness() {
        return session;
    }

    /** One item for each name, sorted by name ignoring case. */
    protected List sortedItems(List names) {
        List items=new ArrayList();
        for (Iterator i=names.iterator();i.hasNext();) {
            // The cast requires every element of names to be a String.
            items.add(new SelectionItem((String)i.next(),"",null));
        }
        // Collections.sort is stable, so names equal apart from case keep their input order;
        // 'apple' sorts before 'Banana'.
        Collections.sort(items,new Comparator() {
            public int compare(Object a,Object b) {
                return StringUtil.toLowerCase(((SelectionItem)a).getName()).compareTo(StringUtil.toLowerCase(((SelectionItem)b).getName()));
            }
        });
        return items;
    }
}
