/*
 * Setting listener on one account-settings category that reloads the whole editor panel on any
 * change, whatever the category and value.
 */
package com.meltalor.hmrc.vat;

import com.meltalor.business.settings.AccountSettings;
import com.meltalor.ui.SettingListener;

class ReloadOnChangeAction extends SettingListener {

	final EditorPanel owner;

	ReloadOnChangeAction(EditorPanel owner, AccountSettings sc, String category, boolean isGlobal) {
		super(sc, category, isGlobal);
		this.owner = owner;
	}

	@Override
	protected void onChange(String category, String value) {
		owner.reload();
	}

}
