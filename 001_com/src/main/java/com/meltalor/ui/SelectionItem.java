/*
 * An immutable value made of a name, a description and an icon. sortedItems builds ones with an
 * empty description and a null icon; TaxRateList builds ones whose description names the kind of
 * rate.
 */
package com.meltalor.ui;

/**
 * One row a NameSelection offers: the name that is chosen, a description shown beside it and an
 * optional icon.
 */
public class SelectionItem {
    private final String name;
    private final String description;
    private final IconFile icon;

    public SelectionItem(String name,String description,IconFile icon) {
        this.name=name;
        this.description=description;
        this.icon=icon;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public IconFile getIcon() {
        return icon;
    }
}
