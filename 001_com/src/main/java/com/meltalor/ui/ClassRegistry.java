/*
 * Every entry point here is a default that forwards its argument to openDialog, so an
 * implementation needs only that one method.
 */
package com.meltalor.ui;

/**
 * Opens the dialog registered for a model's class on that model.
 */
public interface ClassRegistry<T> extends ValueConsumer {
    void openDialog(Object model);

    /**
     * accept takes an Object rather than T, so it passes on a model of any class with no
     * compile-time check.
     */
    default void accept(Object model) {
        openDialog(model);
    }

    default void put(T model) {
        openDialog(model);
    }

    default void register(T model) {
        openDialog(model);
    }

    default void open(T model) {
        openDialog(model);
    }

    default void show(T model) {
        openDialog(model);
    }

    default void push(T model) {
        openDialog(model);
    }

    default void fire(T model) {
        openDialog(model);
    }

    default void set(T model) {
        openDialog(model);
    }

    default void add(T model) {
        openDialog(model);
    }

    default void post(T model) {
        openDialog(model);
    }

    default void handle(T model) {
        openDialog(model);
    }

    default void notifyStateChanged(T model) {
        openDialog(model);
    }

    default void setModel(T model) {
        openDialog(model);
    }
}
