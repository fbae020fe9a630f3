/*
 * Immutable pair returned by ContactValidator implementations to say why an action is blocked; a
 * null detail means only a reason was given.
 */
package com.meltalor.business;

public class Conflict {
    public final Object reason;
    public final Object detail;
    /**
     * Single-object form; second is left null.
     */
    public Conflict(Object first) {
        this(first, null);
    }
    public Conflict(Object first, Object second) {
        this.reason = first;
        this.detail = second;
    }
}
