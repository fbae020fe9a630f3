/*
 * Pairs a display name with an optional action; runAction does nothing until an action has been
 * set.
 */
package com.meltalor.h.home;

public class NamedCallback {
    private String name;
    private Runnable action;
    
    public void setName(String name) {
        this.name = name;
    }
    
    public String getName() {
        return name;
    }
    
    public void setAction(Runnable action) {
        this.action = action;
    }
    
    public void runAction() {
        if (action != null) {
            action.run();
        }
    }
}
