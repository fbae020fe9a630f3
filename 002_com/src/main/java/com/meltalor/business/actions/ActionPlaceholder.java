/*
 * Empty package-private class with no fields, constructors or methods of its own.
 */
package com.meltalor.business.actions;

class ActionPlaceholder {}
