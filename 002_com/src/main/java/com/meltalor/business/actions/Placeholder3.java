/*
 * Declares an empty package-private class with no members.
 */
package com.meltalor.business.actions;

class Placeholder3 {

}
