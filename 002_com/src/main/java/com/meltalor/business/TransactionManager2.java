package com.meltalor.business;

import com.meltalor.business.accounts.Account2;
import com.meltalor.util.NotifierMap;
import app.date.SimpleDate;

import java.util.List;

/**
 * Supports operations on transactions.
 */
public class TransactionManager2 {
    /**
     * The ledger is the transaction list that the resolvers, allocation queries and supplier
     * reassignment scan.
     */
    private final TransactionLedger ledger;
    private final EventBus eventBus;
    private final DocumentNumbering journal;

    public TransactionManager2(TransactionLedger ledger, EventBus eventBus,
								   ContactComparator contacts,
								   DocumentNumbering journal) {
        this.journal = journal;
        this.ledger = ledger;
        this.eventBus = eventBus;
        // Answers with a non-null Pair only when some Payment or Transfer2 allocates to the
        // invoice, and null otherwise. Keys must be Invoices, or the cast throws
        // ClassCastException.
        eventBus.register(new Resolver() {
            @Override
            public Pair resolve(Object docKey) {
                return checkAllocations((Invoice) docKey);
            }
            
            private Pair checkAllocations(Invoice doc) {
                return hasAllocations(doc) ? new Pair(new Object()) : null;
            }
        });
        // Reports HAS_TRANSACTIONS if any Payment in the ledger has this party as its customer,
        // matched by identity. Otherwise it returns null after scanning every transaction.
        contacts.register(new Resolver() {
            @Override
            public Pair resolve(Object arg0) {
                return checkSupplierTransactions((PartyEntry) arg0);
            }
            
            private Pair checkSupplierTransactions(PartyEntry supplier) {
                for (Transaction2 transaction : (List<Transaction2>) ledger.getTransactions()) {
                    if (transaction instanceof Payment) {
                        Payment donation = (Payment) transaction;
                        if (donation.getCustomer() == supplier) {
                            return new Pair(UsageBlocker.HAS_TRANSACTIONS);
                        }
                    }
                }
                return null;
            }
        });
    }

    public Payment createTransaction(int id, PartyEntry customer, String counterpartyRef, SimpleDate account, String description, Budget itemAmounts, String amount, Account2 gbpAmounts, Account2 allocations, List costsExcVat, AllocationAmount usdAmounts, NotifierMap usdExchangeRate) {
        Payment transaction = new Payment(customer, id, 
        		counterpartyRef, account, description, itemAmounts, amount, gbpAmounts, allocations, costsExcVat, usdAmounts);
        registerItem(transaction, usdExchangeRate);
        return transaction;
    }

    /**
     * Balances are applied before the ledger add, and notification comes last. Listeners reached
     * through the journal or the event bus therefore see the new amounts and the stored item.
     */
    private void registerItem(final Settlement transaction, NotifierMap type) {
        applyAmounts(transaction, false);
    	ledger.addTransaction(transaction, type);
    	notifyChanged(transaction, type);
    }

    private void notifyChanged(final Settlement transaction, NotifierMap type) {
        // Advances the numbering of the item's document kind with the item's own number.
        journal.advance(kindOf(transaction), transaction.getNumber());
        eventBus.publish(type);
    }

    /**
     * Any Settlement other than a Payment counts as ALLOC_CREDIT.
     */
    private DocumentType kindOf(final Settlement transaction) {
        if (transaction instanceof Payment) {
        	if(((Payment) transaction).isMoneyIn()) {
        		return DocumentType.MONEY_IN;
        	} else {
                return DocumentType.MONEY_OUT;
        	}
        } else {
            return DocumentType.ALLOC_CREDIT;
        }
    }
    
    public Transfer2 createAllocation(int id, PartyEntry customer, String counterpartyRef, SimpleDate account, String description, Budget itemAmounts, String amount, Account2 allocations, List costsExcVat, Invoice usdAmounts, NotifierMap usdExchangeRate) {
        Transfer2 allocation = new Transfer2(customer, id, counterpartyRef, account, description, itemAmounts, amount, allocations, costsExcVat, usdAmounts);
        registerItem(allocation, usdExchangeRate);
        return allocation;
    }
    
    public void updateTransaction(final Payment transaction, final PartyEntry customer, final String counterpartyRef, final SimpleDate account, final String description, final Budget itemAmounts, final String amount, final Account2 gbpAmounts, final Account2 allocations, final List costsExcVat, final AllocationAmount usdAmounts, NotifierMap oNotifier) {
		applyChange(transaction, oNotifier, new Runnable() {
            @Override
            public void run() {
            	transaction.initialise(customer, counterpartyRef, account, description, itemAmounts, amount, gbpAmounts, allocations, costsExcVat, usdAmounts);
            }
        });
    }

    /**
     * First the old effects on invoices and the customer are reversed. Then the change runs, and
     * the new values are reapplied in finally. If initialise throws, the amounts held at that
     * point are still re-added, so balances stay applied exactly once.
     */
    private void applyChange(final Settlement transaction, NotifierMap oNotifier, final Runnable runnable) {
        ledger.modifyTransaction(transaction, new Runnable() {
            @Override
            public void run() {
                applyAmounts(transaction, true);
                try {
                    runnable.run();
                } finally {
                    applyAmounts(transaction, false);
                }
            }
        }, oNotifier);
    	notifyChanged(transaction, oNotifier);
    }

    /**
     * Each allocation line adds its amount to its invoice. A Payment also adds its negated total
     * to the customer; for a total of 100 the customer gets -100, or +100 when negate is true.
     * Calling this with true undoes a call with false for the same values.
     */
    private void applyAmounts(final Settlement transaction, final boolean negate) {
    	for(Allocation line : (List<Allocation>)transaction.getPayments()) {
    		line.invoice.addPayment(negate ? line.amount.negate() : line.amount);
    	}
    	if(transaction instanceof Payment) {
    		com.meltalor.business.accounts.Amount change = transaction.getTotal().negate();
    		transaction.getCustomer().addAmount(negate ? change.negate() : change);
    	}
    }
    
    public void updateAllocation(final Transfer2 allocation, final PartyEntry customer, final String counterpartyRef, final SimpleDate account, final String description, final Budget itemAmounts, final String amount, final Account2 gbpAmounts, final List costsExcVat, final Invoice badDebts, final NotifierMap exchangeRate) {
    	applyChange(allocation, exchangeRate, new Runnable() {
            @Override
            public void run() {
            	allocation.initialise(customer, counterpartyRef, account, description, itemAmounts, amount, gbpAmounts, costsExcVat, badDebts);
            }
        });
    }
    
    /**
     * Effects are reversed before the ledger drops the item. Unlike registerItem, the journal is
     * not advanced.
     */
    public void removeItem(final Settlement transaction, NotifierMap oNotifier, boolean removeRecord) {
        applyAmounts(transaction, true);
        ledger.removeTransaction(transaction, oNotifier, removeRecord);
        eventBus.publish(oNotifier);
    }
    
	/**
	 * A one-element array holds the count because the anonymous visitor cannot assign a local
	 * variable.
	 */
	public int countAllocations(Invoice doc) {
		final int[] count = {0};
		visitAllocations(doc, new AccountVisitor() {
			public void visit(com.meltalor.business.accounts.Amount amount) {
				count[0]++;
			}
		});
		return count[0];
	}

	public boolean hasAllocations(Invoice doc) {
		return countAllocations(doc) > 0;
	}

	public com.meltalor.business.accounts.Amount sumAllocations(Invoice doc) {
		final com.meltalor.business.accounts.Amount[] sum = {com.meltalor.business.accounts.Amount.ZERO};
		visitAllocations(doc, new AccountVisitor() {
			public void visit(com.meltalor.business.accounts.Amount amount) {
				sum[0] = sum[0].add(amount);
			}
		});
		return sum[0];
	}
	
	/**
	 * Only Payment and Transfer2 carry allocation lines here; every other transaction type is
	 * ignored. Invoices are matched by identity, not equals.
	 */
	private void visitAllocations(final Invoice doc, final AccountVisitor visitor) {
        for(Transaction2 donation : (List<Transaction2>) ledger.getTransactions()) {
             donation.accept(new TransactionVisitor() {
                public void visit(Invoice doc2) {
                }
                public void visit(Payment p) {
                	matchAllocations(doc, visitor, p);
                }
                public void visit(Transfer2 trans) {
                	matchAllocations(doc, visitor, trans);
                }
				private void matchAllocations(final Invoice doc,
						final AccountVisitor visitor, final Settlement trans) {
					for(Allocation line : (List<Allocation>)trans.getPayments()) {
                		if(line.invoice == doc) {
                			visitor.visit(line.amount);
                		}
                	}
				}
                public void visit(Adjustment arg0) {
                }
                public void visit(JournalEntry arg0) {
                }
                public void visit(AllocationCredit arg0) {
                }
                public void visit(YearEndAdjustment arg0) {
                }
            });
        }
	}

	/**
	 * Touches only supplier payments whose account is the same object as from. Each goes through
	 * updateTransaction, so its balances are reversed and reapplied, with a fresh NotifierMap per
	 * payment.
	 */
	public void reassignSupplier(final Account2 from, final Account2 to) {
		List<Payment> payments = ledger.findByClass(Payment.class);
		for(Payment p : payments) {
			if(p.getCustomer().getPartyType() == PartyType.SUPPLIER) {
				if(p.getAccount() == from) {
					updateTransaction(p, p.getCustomer(), p.getNumber(), p.getDate(), p.getCategory(), null, p.getReference(), to, p.getPaymentAccount(), p.getPayments(), null, new NotifierMap());
				}
			}
		}
	}

}
