/*
 * Handles events from the user ID combo. When the special "[Clear List]" entry is chosen and the
 * user confirms, it wipes the remembered user IDs and deletes the cache directory on disk.
 */
package com.meltalor.swt.ui;

import com.meltalor.Log;
import com.meltalor.network.cache.CacheFiles;

import java.io.IOException;
import java.util.Collections;

import org.apache.commons.io.FileUtils;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class ClearUserIdListListener implements Listener {

    final WelcomeWindow window;

    ClearUserIdListListener(WelcomeWindow window) {
        this.window = window;
    }

    @Override
    public void handleEvent(Event event) {
        // Any other text, such as a real user ID, passes through with no effect.
        if (window.userIdCombo.getText().equals("[Clear List]")) {
            // The field is cleared before asking, so the sentinel text does not stay in it whether
            // or not the user confirms.
            window.userIdCombo.setText("");
            boolean confirm = new ConfirmDialog(window.getShell()).confirm(
                "Are you sure you want to clear the User ID list? "
                    + " Please ensure you have written down any User IDs "
                    + "that you still need.", "Confirm Clear");
            if (confirm) {
                // The saved IDs are replaced by an empty list before populateUserIds refreshes the
                // combo from them.
                window.savedUserIds.setValue(Collections.emptyList());
                window.populateUserIds();

                try {
                    FileUtils.deleteDirectory(CacheFiles.getCacheDir());
                } catch (IOException e) {
                    Log.info("Unable to delete cache directory", e);
                }
            }
        }
    }

}
