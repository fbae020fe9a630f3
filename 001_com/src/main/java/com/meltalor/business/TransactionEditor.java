/*
 * Creates, edits and removes Invoice and CreditNote items while keeping invoice payment totals and
 * contact balances in step. A create runs applyAmounts, then the ledger add, then journal.advance
 * and eventBus.refresh. An edit reverses the amounts, runs the change inside
 * ledger.editTransaction, reapplies the amounts, then notifies. A removal reverses the amounts,
 * removes the item and refreshes. The constructor registers two ContactValidators: one on the
 * event bus reports a conflict while ledger allocations point at an invoice, and one on the
 * contacts reports a contact that some ledger Invoice uses. The allocation queries scan every
 * ledger item with a visitor.
 */
package com.meltalor.business;

import com.meltalor.business.accounts.Account2;
import com.meltalor.util.ChangeListener;
import app.date.SimpleDate;

import java.util.List;

/**
 * Supports operations on transactions.
 */
public class TransactionEditor {
    /**
     * The ledger is the transaction list that the resolvers, allocation queries and supplier
     * reassignment scan.
     */
    private final Ledger ledger;
    /**
     * Used for two things: registering the invoice validator, and refresh after each change.
     */
    private final TransactionRegistry eventBus;
    /**
     * Advanced for every created and edited item, but not for removals.
     */
    private final DocumentNumbering journal;

    public TransactionEditor(Ledger ledger, TransactionRegistry eventBus,
								   ContactRegistry contacts,
								   DocumentNumbering journal) {
        this.journal = journal;
        this.ledger = ledger;
        this.eventBus = eventBus;
        // Answers with a non-null Pair only when some Payment or Transfer2 allocates to the
        // invoice, and null otherwise. Keys must be Invoices, or the cast throws
        // ClassCastException.
        eventBus.addListener(new ContactValidator() {
            @Override
            public Conflict resolve(Object docKey) {
                // The argument is cast before the scan, so a key that is not an InvoiceTransaction
                // throws ClassCastException.
                return checkAllocations((InvoiceTransaction) docKey);
            }
            
            private Conflict checkAllocations(InvoiceTransaction doc) {
                // The Conflict carries a new plain Object rather than a usage constant.
                return hasAllocations(doc) ? new Conflict(new Object()) : null;
            }
        });
        // Reports HAS_TRANSACTIONS if any Payment in the ledger has this party as its customer,
        // matched by identity. Otherwise it returns null after scanning every transaction.
        contacts.addObserver(new ContactValidator() {
            @Override
            public Conflict resolve(Object arg0) {
                return checkSupplierTransactions((Contact2) arg0);
            }
            
            private Conflict checkSupplierTransactions(Contact2 supplier) {
                // Scans the whole ledger on every call, so the cost grows with the number of
                // transactions.
                for (Document transaction : ledger.getTransactions()) {
                    if (transaction instanceof Invoice) {
                        Invoice payment = (Invoice) transaction;
                        // Contacts are matched by identity.
                        if (payment.getContact() == supplier) {
                            return new Conflict(UsageBlocker.HAS_TRANSACTIONS);
                        }
                    }
                }
                return null;
            }
        });
    }

    public Invoice createTransaction(int id, Contact2 customer, String serial, SimpleDate date, String description, Job job, String notes, Account2 account, Account2 bankAccount, List allocations, ScopedAmount adjustment, ChangeListener listener) {
        // The Invoice constructor takes the customer before the id.
        Invoice transaction = new Invoice(customer, id, 
        		serial, date, description, job, notes, account, bankAccount, allocations, adjustment);
        registerItem(transaction, listener);
        return transaction;
    }

    /**
     * Balances are applied before the ledger add, and notification comes last. Listeners reached
     * through the journal or the event bus therefore see the new amounts and the stored item.
     */
    private void registerItem(final InvoiceBase transaction, ChangeListener listener) {
        applyAmounts(transaction, false);
    	ledger.addTransaction(transaction, listener);
    	notifyChanged(transaction, listener);
    }

    private void notifyChanged(final InvoiceBase transaction, ChangeListener listener) {
        // Advances the numbering of the item's document kind with the item's own number.
        journal.advance(kindOf(transaction), transaction.getDescription());
        eventBus.refresh(listener);
    }

    /**
     * Any Settlement other than a Payment counts as ALLOC_CREDIT.
     */
    private ReportPeriod kindOf(final InvoiceBase transaction) {
        if (transaction instanceof Invoice) {
        	// The Invoice's money-in flag picks between the two number sequences.
        	if(((Invoice) transaction).isMoneyIn()) {
        		return ReportPeriod.MONEY_IN;
        	} else {
                return ReportPeriod.MONEY_OUT;
        	}
        } else {
            // A CreditNote reaches this branch and numbers as ALLOC_CREDIT.
            return ReportPeriod.ALLOC_CREDIT;
        }
    }
    
    public CreditNote createAllocation(int id, Contact2 customer, String serial, SimpleDate date, String description, Job job, String notes, Account2 account, List allocations, InvoiceTransaction creditedRow, ChangeListener listener) {
        // A credit note has no bank account or adjustment, unlike createTransaction.
        CreditNote creditNote = new CreditNote(customer, id, serial, date, description, job, notes, account, allocations, creditedRow);
        registerItem(creditNote, listener);
        return creditNote;
    }
    
    public void updateTransaction(final Invoice transaction, final Contact2 customer, final String serial, final SimpleDate date, final String description, final Job job, final String notes, final Account2 account, final Account2 bankAccount, final List allocations, final ScopedAmount adjustment, ChangeListener listener) {
		applyChange(transaction, listener, new Runnable() {
            @Override
            public void run() {
            	transaction.initializeWithTerms(customer, serial, date, description, job, notes, account, bankAccount, allocations, adjustment);
            }
        });
    }

    /**
     * First the old effects on invoices and the customer are reversed. Then the change runs, and
     * the new values are reapplied in finally. If initialise throws, the amounts held at that
     * point are still re-added, so balances stay applied exactly once.
     */
    private void applyChange(final InvoiceBase transaction, ChangeListener listener, final Runnable runnable) {
        // Reversal uses the pre-edit allocations and total, and reapplication the post-edit ones.
        // For example, when a payment's total drops from 100 to 80, the customer gets +100 then
        // -80, a net change of +20.
        ledger.editTransaction(transaction, new Runnable() {
            @Override
            public void run() {
                applyAmounts(transaction, true);
                try {
                    runnable.run();
                } finally {
                    applyAmounts(transaction, false);
                }
            }
        }, listener);
    	// Runs after editTransaction returns, so the journal is advanced on edits as well as on
    	// creates.
    	notifyChanged(transaction, listener);
    }

    /**
     * Each allocation line adds its amount to its invoice. A Payment also adds its negated total
     * to the customer; for a total of 100 the customer gets -100, or +100 when negate is true.
     * Calling this with true undoes a call with false for the same values.
     */
    private void applyAmounts(final InvoiceBase transaction, final boolean negate) {
    	for(AmountPair line : transaction.getAllocations()) {
    		// For example, an allocation line of 40 calls addPayment(40), and the reversing call
    		// adds -40.
    		line.invoice.addPayment(negate ? line.amount.negate() : line.amount);
    	}
    	// A CreditNote changes only the invoices' payment totals, never a contact's amount.
    	if(transaction instanceof Invoice) {
    		com.meltalor.business.accounts.Amount change = transaction.getTotal().negate();
    		transaction.getContact().addAmount(negate ? change.negate() : change);
    	}
    }
    
    public void updateAllocation(final CreditNote creditNote, final Contact2 customer, final String serial, final SimpleDate date, final String description, final Job job, final String notes, final Account2 account, final List allocations, final InvoiceTransaction creditedRow, final ChangeListener listener) {
    	applyChange(creditNote, listener, new Runnable() {
            @Override
            public void run() {
            	creditNote.setupCreditNote(customer, serial, date, description, job, notes, account, allocations, creditedRow);
            }
        });
    }
    
    /**
     * Effects are reversed before the ledger drops the item. Unlike registerItem, the journal is
     * not advanced.
     */
    public void removeItem(final InvoiceBase transaction, ChangeListener listener, boolean removeRecord) {
        // Reversal uses the item's current allocations and total, which must be the ones last
        // applied.
        applyAmounts(transaction, true);
        ledger.removeTransaction(transaction, listener, removeRecord);
        eventBus.refresh(listener);
    }
    
	/**
	 * A one-element array holds the count because the anonymous visitor cannot assign a local
	 * variable.
	 */
	public int countAllocations(InvoiceTransaction doc) {
		final int[] count = {0};
		visitAllocations(doc, new AccountVisitor() {
			public void visit(com.meltalor.business.accounts.Amount amount) {
				// Counts allocation lines, not documents: a payment with two lines against the
				// same invoice counts 2.
				count[0]++;
			}
		});
		return count[0];
	}

	public boolean hasAllocations(InvoiceTransaction doc) {
		return countAllocations(doc) > 0;
	}

	public com.meltalor.business.accounts.Amount sumAllocations(InvoiceTransaction doc) {
		final com.meltalor.business.accounts.Amount[] sum = {com.meltalor.business.accounts.Amount.ZERO};
		visitAllocations(doc, new AccountVisitor() {
			public void visit(com.meltalor.business.accounts.Amount amount) {
				// For example, lines of 30 and 20 against the invoice give 50. With no matching
				// lines the result stays ZERO.
				sum[0] = sum[0].add(amount);
			}
		});
		return sum[0];
	}
	
	/**
	 * Only Payment and Transfer2 carry allocation lines here; every other transaction type is
	 * ignored. Invoices are matched by identity, not equals.
	 */
	private void visitAllocations(final InvoiceTransaction doc, final AccountVisitor visitor) {
        for(Document document : ledger.getTransactions()) {
             // Only the Invoice and CreditNote overloads act; every other visit method is empty.
             document.accept(new TransactionVisitor() {
                public void visit(InvoiceTransaction doc2) {
                }
                public void visit(Invoice p) {
                	matchAllocations(doc, visitor, p);
                }
                public void visit(CreditNote trans) {
                	matchAllocations(doc, visitor, trans);
                }
				private void matchAllocations(final InvoiceTransaction doc,
						final AccountVisitor visitor, final InvoiceBase trans) {
					for(AmountPair line : trans.getAllocations()) {
                		// The target is matched by identity, not equals.
                		if(line.invoice == doc) {
                			visitor.visit(line.amount);
                		}
                	}
				}
                public void visit(Transaction arg0) {
                }
                public void visit(JournalTransaction arg0) {
                }
                public void visit(TransferEntry arg0) {
                }
                public void visit(EndOfYearAdjustment arg0) {
                }
            });
        }
	}

	/**
	 * Touches only supplier payments whose account is the same object as from. Each goes through
	 * updateTransaction, so its balances are reversed and reapplied, with a fresh ChangeListener per
	 * payment.
	 */
	public void reassignSupplier(final Account2 from, final Account2 to) {
		List<Invoice> payments = ledger.getTransactionsOfType(Invoice.class);
		for(Invoice p : payments) {
			// Customer payments are left alone.
			if(p.getContact().getPartyType() == ContactType.SUPPLIER) {
				if(p.getAccount() == from) {
					// The payment is rewritten with to as its account, a null job and a null
					// adjustment, and its own allocation list. Its amounts are therefore reversed
					// and reapplied.
					updateTransaction(p, p.getContact(), p.getDescription(), p.getDate(), p.getReference(), null, p.getNotes(), to, p.getPurchaseAccount(), p.getAllocations(), null, new ChangeListener());
				}
			}
		}
	}

    // Other names that callers use.
    public Invoice createInvoice(int id, Contact2 customer, String serial, SimpleDate date, String description, Job job, String notes, Account2 account, Account2 bankAccount, List allocations, ScopedAmount adjustment, ChangeListener listener) { return createTransaction(id, customer, serial, date, description, job, notes, account, bankAccount, allocations, adjustment, listener); }
    /**
     * Both names create the same Invoice through createTransaction, as the neighbouring aliases
     * forward to their own single method.
     */
    public Invoice createPayment(int id, Contact2 customer, String serial, SimpleDate date, String description, Job job, String notes, Account2 account, Account2 bankAccount, List allocations, ScopedAmount adjustment, ChangeListener listener) { return createTransaction(id, customer, serial, date, description, job, notes, account, bankAccount, allocations, adjustment, listener); }
    public void updateInvoice(Invoice transaction, Contact2 customer, String serial, SimpleDate date, String description, Job job, String notes, Account2 account, Account2 bankAccount, List allocations, ScopedAmount adjustment, ChangeListener listener) { updateTransaction(transaction, customer, serial, date, description, job, notes, account, bankAccount, allocations, adjustment, listener); }
    public CreditNote createCreditNote(int id, Contact2 customer, String serial, SimpleDate date, String description, Job job, String notes, Account2 account, List allocations, InvoiceTransaction creditedRow, ChangeListener listener) { return createAllocation(id, customer, serial, date, description, job, notes, account, allocations, creditedRow, listener); }
    public void recordPayment(CreditNote creditNote, Contact2 customer, String serial, SimpleDate date, String description, Job job, String notes, Account2 account, List allocations, InvoiceTransaction creditedRow, ChangeListener listener) { updateAllocation(creditNote, customer, serial, date, description, job, notes, account, allocations, creditedRow, listener); }
    public void deletePayment(InvoiceBase transaction, ChangeListener listener, boolean removeRecord) { removeItem(transaction, listener, removeRecord); }
    public void remove(InvoiceBase transaction, ChangeListener listener, boolean removeRecord) { removeItem(transaction, listener, removeRecord); }
    public int countReferences(InvoiceTransaction doc) { return countAllocations(doc); }
    public boolean isReferenced(InvoiceTransaction doc) { return hasAllocations(doc); }
    public com.meltalor.business.accounts.Amount sumReferences(InvoiceTransaction doc) { return sumAllocations(doc); }
}
