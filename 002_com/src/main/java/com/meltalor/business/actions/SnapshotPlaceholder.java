/*
 * Empty package-private class; it holds no state and defines no methods.
 */
package com.meltalor.business.actions;

class SnapshotPlaceholder {}
