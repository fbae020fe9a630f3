/*
 * Severity has two row outcomes. ImportResult counts OK rows as successes and ERROR rows as
 * failures.
 */
package com.meltalor.business.importer;

public enum Severity {

    OK, ERROR;

}
