/*
 * Stores the chosen logo as the first band of the statement's settings, then writes the settings
 * back through setSettings. A null logo clears the band.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.business.Band;
import com.meltalor.business.documents.DocumentTemplate;

class LogoSaveTask implements Runnable {

    final Band logo;
    final LogoChangeListener listener;

    LogoSaveTask(LogoChangeListener listener, Band logo) {
        this.listener = listener;
        this.logo = logo;
    }

    public void run() {
        DocumentTemplate settings = listener.statement.getSettings();
        settings.setFirstBand(logo);
        listener.statement.setSettings(settings);
    }
}
