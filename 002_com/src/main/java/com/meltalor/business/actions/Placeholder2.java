/*
 * Declares another empty package-private class, also with no members.
 */
package com.meltalor.business.actions;

class Placeholder2 {
}
