/*
 * Signals an import that read no transactions; since it is an IOException, the parse task wraps it
 * in a RuntimeException with the rest.
 */
package com.meltalor.ui;

import java.io.IOException;

class EmptyImportException extends IOException
{
}
