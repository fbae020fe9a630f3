package com.meltalor.business;

public class Pair {
    public final Object first;
    public final Object second;
    /**
     * Single-object form; second is left null.
     */
    public Pair(Object first) {
        this(first, null);
    }
    public Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
