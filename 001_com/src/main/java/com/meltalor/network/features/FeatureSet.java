/*
 * Stores the server's flags in a fixed six-slot array and answers feature questions by slot index.
 * Equality, hashing and printing all work on the whole array.
 */
package com.meltalor.network.features;

import java.util.Arrays;

/**
 * The features the server switches on for an account or a business, as the flags it sends. An
 * account has six, a business four; flags it does not send are off.
 */
public class FeatureSet {
    private final boolean[] flags;

    public FeatureSet(boolean f1, boolean f2, boolean f3, boolean f4) {
        // The business form pads the last two slots with false.
        this(f1, f2, f3, f4, false, false);
    }

    public FeatureSet(boolean f1, boolean f2, boolean f3, boolean f4, boolean f5, boolean f6) {
        // The flags are copied into a private array, so a set cannot change after construction.
        this.flags = new boolean[] { f1, f2, f3, f4, f5, f6 };
    }

    /**
     * Whether the account may switch on end-to-end encryption: the first flag.
     */
    public boolean isEncryptionAllowed() {
        return flags[0];
    }

    /**
     * Whether a business's customer list offers the activity statement beside the invoice
     * statement: a business's first flag.
     */
    public boolean getContactChanges() {
        // Reads the same slot as isEncryptionAllowed; which meaning applies depends on whether the
        // set came from an account or a business.
        return flags[0];
    }

    @Override
    public boolean equals(Object o) {
        // Compares all six slots, so a four-flag set equals a six-flag set whose last two flags
        // are false.
        return o instanceof FeatureSet && Arrays.equals(flags, ((FeatureSet) o).flags);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(flags);
    }

    @Override
    public String toString() {
        return "FeatureSet" + Arrays.toString(flags);
    }
}
