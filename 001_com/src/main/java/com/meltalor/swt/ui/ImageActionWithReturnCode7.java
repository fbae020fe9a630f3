/*
 * Menu action with a fixed image that runs the window's backup, sets return code 7 and closes the
 * window.
 */
package com.meltalor.swt.ui;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;

class ImageActionWithReturnCode7 extends Action {

    final ImageDescriptor imageDescriptor;
    final MainWindow window;

    ImageActionWithReturnCode7(MainWindow owner, String menuName, ImageDescriptor imageDescriptor) {
        super(menuName);
        this.window = owner;
        this.imageDescriptor = imageDescriptor;
    }

    @Override
    public ImageDescriptor getImageDescriptor() {
        return imageDescriptor;
    }

    @Override
    public void run() {
        // The backup runs before the return code is set and the window closes.
        window.runBackup();
        window.setReturnCode(7);
        window.close();
    }
}
