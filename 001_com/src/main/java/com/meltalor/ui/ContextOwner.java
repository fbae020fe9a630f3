package com.meltalor.ui;

/**
 * A dialog model that carries the dialog context it was made in.
 */
public interface ContextOwner {
    DialogContext getContext();
}
