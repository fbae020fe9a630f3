/*
 * Stand-in for the class of this name in the SWT Cocoa fragment, which is not on the classpath on
 * Linux/GTK: there is no Objective-C runtime here, so every object is nil and messages return nil.
 * Only the Apple Silicon code of SwtUiUtils reaches it.
 */
package org.eclipse.swt.internal.cocoa;

public class NSString extends NSObject {
    private String value;

    public NSString(long id) {
        super(id);
    }

    /**
     * Keeps the text in Java with id 0, where SWT allocates a native string.
     */
    public static NSString stringWith(String value) {
        NSString string = new NSString(0);
        string.value = value;
        return string;
    }

    public String getString() {
        return value;
    }
}
