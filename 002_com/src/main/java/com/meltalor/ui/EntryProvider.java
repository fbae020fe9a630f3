package com.meltalor.ui;

import com.meltalor.business.PartyEntry;

/**
 * Implemented by anything that can hand back one party entry.
 */
public interface EntryProvider
{
	PartyEntry getEntry();
}
