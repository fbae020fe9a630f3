/*
 * Stand-in for the class of this name in the SWT Cocoa fragment, which is not on the classpath on
 * Linux/GTK: there is no Objective-C runtime here, so every object is nil and messages return nil.
 * Only the Apple Silicon code of SwtUiUtils reaches it.
 */
package org.eclipse.swt.internal.cocoa;

public class OS {
    /**
     * Zero here, while SWT registers a real Objective-C selector at class load.
     */
    public static final long sel_setAppearance_ = sel_registerName("setAppearance:");

    public static long sel_registerName(String selectorName) {
        return 0;
    }

    public static long objc_msgSend(long id, long sel) {
        return 0;
    }

    public static long objc_msgSend(long id, long sel, long arg0) {
        return 0;
    }

    public static long objc_msgSend(long id, long sel, long arg0, long arg1) {
        return 0;
    }
}
