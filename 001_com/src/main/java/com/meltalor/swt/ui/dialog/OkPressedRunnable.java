/*
 * Runnable whose run calls PageTemplateDialog.superOkPressed; the dialog constructor passes it to
 * SwtUiUtils.runInContext.
 */
package com.meltalor.swt.ui.dialog;

class OkPressedRunnable implements Runnable {

	private final PageTemplateDialog dialog;

	OkPressedRunnable(PageTemplateDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		this.dialog.superOkPressed();
	}
}
