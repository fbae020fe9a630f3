/*
 * Six default getters call one another in a ring that ends back at getContext, so an
 * implementation has to override at least one of them for any getter to return.
 */
package com.meltalor.ui;

/**
 * A dialog model that carries the dialog context it was made in. Models name the getter in
 * several ways; each spelling hands on to the next, so overriding any one of them is enough.
 */
public interface ContextOwner {
    default DialogContext getContext() {
        return getHost();
    }

    default DialogContext getHost() {
        return getSettings();
    }

    default DialogContext getSettings() {
        return getDialog();
    }

    default DialogContext getDialog() {
        return getImportContext();
    }

    default DialogContext getImportContext() {
        return getBankDetails();
    }

    default DialogContext getBankDetails() {
        return getContext();
    }
}
