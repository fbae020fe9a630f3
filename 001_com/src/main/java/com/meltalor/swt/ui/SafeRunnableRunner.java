/*
 * Runner for JFace safe runnables that invokes each one directly on the calling thread.
 */
package com.meltalor.swt.ui;

import org.eclipse.core.runtime.ISafeRunnable;
import org.eclipse.jface.util.ISafeRunnableRunner;

// Rethrows failures from safe runnables instead of swallowing them.
class SafeRunnableRunner implements ISafeRunnableRunner {
    
    final MainWindow window;
    
    SafeRunnableRunner(MainWindow window) {
        this.window = window;
    }

    public void run(ISafeRunnable runnable) {
        try {
            runnable.run();
            
        } catch(RuntimeException ex) {
            throw ex;
            
        } catch(Exception e) {
            throw new RuntimeException();
        }  
    }
}
