/*
 * Export setting listener on one settings category: each export calls EditorPanel.exportTo with
 * the panel, the panel's settings and the export code, ignoring the category.
 */
package com.meltalor.hmrc.vat;

import com.meltalor.business.settings.AccountSettings;
import com.meltalor.ui.ExportSettingListener;

class ExportOnChangeAction extends ExportSettingListener {

	final EditorPanel owner;

	ExportOnChangeAction(EditorPanel owner, AccountSettings sc, String category, boolean isGlobal) {
		super(sc, category, isGlobal);
		this.owner = owner;
	}

	@Override
	protected void onExport(String category, String exportCode) {
		EditorPanel.exportTo(owner, owner.context.settings, exportCode);
	}

}
