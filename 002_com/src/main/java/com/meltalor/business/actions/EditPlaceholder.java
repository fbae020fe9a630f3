/*
 * Empty package-private class that declares no members and carries no behaviour.
 */
package com.meltalor.business.actions;

class EditPlaceholder {}
