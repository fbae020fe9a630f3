package com.meltalor.swt.ui.table;

import com.meltalor.ui.IconFile;
import com.meltalor.swt.ui.SwtUiUtils;
import com.meltalor.swt.smartcombo.SmartComboItems;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.swt.widgets.Display;

/**
 * Mutable options for one combo column. They are read on each createPanel call, so a change
 * affects only panels built afterwards.
 */
public class ColumnSpec {

	public int style = 0x800;
	public boolean readOnly = false;
	public boolean showButtons = true;
	public boolean showDelete = true;
	public String label = null;
	public String secondLabel = null;
	public String iconKey = null;
	public boolean wrap = false;

	
	/**
	 * Images come from the display's JFace resource manager. createImageWithDefault gives the
	 * default image instead of failing when an icon cannot be loaded.
	 */
	public SmartComboItems createPanel(Display display) {
		SmartComboItems comboItems = new SmartComboItems();

		comboItems.columns[0].text = label;
		
		comboItems.columns[0].wrap = wrap;
		
		comboItems.columns[1].text = secondLabel;
		
		ResourceManager manager = JFaceResources.getResources(display);
		if(showDelete) {
			comboItems.deleteImage = manager.createImageWithDefault(SwtUiUtils.iconDescriptor(IconFile.DELETE));
			comboItems.deleteText = "Delete";
		}
		
		if(readOnly) {
			comboItems.readOnlyText = "";	
		}

		if(showButtons) {
			comboItems.lookupText = "";
			comboItems.lookupImage = manager.createImageWithDefault(SwtUiUtils
					.iconDescriptor(IconFile.EDIT_LOOKUP));
			comboItems.lookupDisabledImage = manager.createImageWithDefault(SwtUiUtils
					.iconDescriptor(IconFile.EDIT_LOOKUP_DISABLED));
		}
		

		comboItems.readOnly = readOnly;

		return comboItems;
	}



	/**
	 * Only a non-null key counts. An empty key still reports an icon.
	 */
	public boolean hasIcon() {
		return iconKey != null;
	}
	
}
