/*
 * Captures the workspace, the model's tax code registry and the workspace reference once, at
 * construction, and keeps them in private fields.
 */
package com.meltalor.business.history;

import com.meltalor.business.TaxCodecRegistry;

public class ReturnContext {

	private final TaxCodecRegistry	taxCodes;
	private final String reference;
	private final Workspace workspace;

	public ReturnContext(Workspace workspace)
	{
		this.workspace = workspace;
		this.taxCodes = workspace.getModel().taxCodes;
		this.reference = workspace.getReference();
	}
	
}
