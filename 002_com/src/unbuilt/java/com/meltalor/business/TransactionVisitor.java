package com.meltalor.business;

/**
 * Allows calling code to discover the general type of an untyped transaction.
 */
public interface TransactionVisitor {

    /**
     * There is one overload per transaction type, and an implementation leaves a method empty for
     * types it ignores.
     */
    public abstract void visit(Transaction transaction);

    public abstract void visit(Invoice bill);

    public abstract void visit(AllocationCredit credit);

    public abstract void visit(Payment transfer);

    public abstract void visit(Transfer2 transfer);

    public abstract void visit(YearEndAdjustment adjustment);

    public abstract void visit(Adjustment adjustment);
}
