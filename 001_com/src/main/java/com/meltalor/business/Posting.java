/*
 * Immutable pairing of an Account2 with a non-zero Amount, the unit Ledger posts to the account
 * book. Static helpers sum a list of postings and test or enforce that the list nets to zero.
 */
package com.meltalor.business;

import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.Amount;

import java.util.Iterator;
import java.util.List;

public final class Posting {

	private final Account2 account;
	private final Amount amount;
	
	/**
	 * Amount is checked for null before account. A zero amount is refused, so every Posting moves
	 * some value.
	 */
	public Posting(Account2 account, Amount amount){

		if(amount == null)
			throw new IllegalArgumentException();
		
		if(account == null)
			throw new IllegalArgumentException("Account cannot be null");
		
		if(amount.isZero())
			throw new IllegalArgumentException("Amount cannot be zero");
		
		this.account = account;
		this.amount = amount;
	}
	
	public Amount getAmount() {
		return amount;
	}

	public Account2 getAccount() {
		return account;
	}
	
	/**
	 * The exception message includes the actual total, so the size of the imbalance shows in the
	 * error.
	 */
	public static void assertBalanced(List postings){
		if(!isBalanced(postings)){
			throw new IllegalArgumentException("Unbalanced: " + sumAmounts(postings));
		}
	}

	/**
	 * An empty list sums to Amount.ZERO and therefore counts as balanced.
	 */
	public static boolean isBalanced(List postings) {
		return sumAmounts(postings).compareTo( Amount.ZERO ) == 0;
	}
	
	public static Amount sumAmounts(List postings){
		
		Amount total = Amount.ZERO;
		
		for (Iterator it = postings.iterator(); it.hasNext();) {
			Posting posting = (Posting) it.next();
			total = total.add( posting.getAmount() );			
		}
		
		return total;
	}

	/**
	 * Accounts compare by identity and amounts by equals. hashCode combines both, so equal
	 * postings get equal hashes.
	 */
	public boolean equals(Object obj){
		if(obj instanceof Posting){
			Posting other = (Posting) obj;
			return this.account == other.account && this.amount.equals(other.amount);
		}
		return false;
	}
	
	public int hashCode(){
		return amount.hashCode() + (account.hashCode() * 17);
	}
	
	public String toString(){
		return "[Acct: " + this.getAccount() + ", amount: " + this.getAmount() + "]";
	}
}
