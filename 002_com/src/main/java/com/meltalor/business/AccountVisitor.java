/*
 * Package-private callback interface whose only method receives an Amount.
 */
package com.meltalor.business;

interface AccountVisitor {
	void visit(com.meltalor.business.accounts.Amount amount);
}
