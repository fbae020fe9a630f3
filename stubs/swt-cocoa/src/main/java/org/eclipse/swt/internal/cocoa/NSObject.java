/*
 * Stand-in for the class of this name in the SWT Cocoa fragment, which is not on the classpath on
 * Linux/GTK: there is no Objective-C runtime here, so every object is nil and messages return nil.
 * Only the Apple Silicon code of SwtUiUtils reaches it.
 */
package org.eclipse.swt.internal.cocoa;

public class NSObject {
    public long id;

    public NSObject(long id) {
        this.id = id;
    }
}
