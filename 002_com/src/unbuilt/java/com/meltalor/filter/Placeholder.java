/*
 * Empty package-private class with no members.
 */
package com.meltalor.filter;

class Placeholder {
}
