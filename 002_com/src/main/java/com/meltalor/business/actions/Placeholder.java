/*
 * Empty package-private class declaring nothing beyond its own name.
 */
package com.meltalor.business.actions;

class Placeholder {}
