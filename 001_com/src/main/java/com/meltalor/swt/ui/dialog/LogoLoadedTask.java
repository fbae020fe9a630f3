/*
 * Runs on the UI thread after a load succeeds; it calls setLogo first, because checkLogoSize reads
 * the logo field that setLogo sets.
 */
package com.meltalor.swt.ui.dialog;

class LogoLoadedTask implements Runnable {

    final ImageFileLoader loader;
    final BusinessLogoDialog dialog;

    LogoLoadedTask(BusinessLogoDialog dialog, ImageFileLoader loader) {
        this.dialog = dialog;
        this.loader = loader;
    }

    public void run() {
        dialog.setLogo(loader.loadedImage);
        dialog.checkLogoSize();
    }
}
