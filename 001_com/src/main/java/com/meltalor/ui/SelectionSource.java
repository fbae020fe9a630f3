/*
 * Declares one getter that returns a Contact2 to whoever holds the source.
 */
package com.meltalor.ui;

import com.meltalor.business.Contact2;

/**
 * Implemented by anything that can hand back one party entry.
 */
public interface SelectionSource
{
	Contact2 getContact();
}
