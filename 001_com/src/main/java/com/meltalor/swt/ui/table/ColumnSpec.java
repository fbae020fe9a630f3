/*
 * Holds the display and editing settings for one combo-editor column as public mutable fields, and
 * turns them into a SmartComboItems configuration through createPanel. Subclasses change the
 * defaults in their constructor or adjust the built items afterwards.
 */
package com.meltalor.swt.ui.table;

import com.meltalor.ui.IconFile;
import com.meltalor.swt.ui.SwtUiUtils;
import com.meltalor.swt.smartcombo.SmartComboItems;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;

public class ColumnSpec {

	public int style = SWT.BORDER;
	public boolean readOnly = false;
	public boolean showButtons = true;
	public boolean showDelete = true;
	public String label = null;
	public String secondLabel = null;
	public String iconKey = null;
	public boolean wrap = false;

	
	/**
	 * Builds a new item set on each call. Images come from the display's JFace ResourceManager
	 * through createImageWithDefault, so a descriptor that cannot be loaded yields a default
	 * image. The Delete entry, hint text and tool icons are added only when their flags are set.
	 */
	public SmartComboItems createPanel(Display display) {
		SmartComboItems comboItems = new SmartComboItems();

		comboItems.columns[0].sampleText = label;
		
		comboItems.columns[0].wrap = wrap;
		
		comboItems.columns[1].sampleText = secondLabel;
		
		ResourceManager manager = JFaceResources.getResources(display);
		if(showDelete) {
			comboItems.menuIcon = manager.createImageWithDefault(SwtUiUtils.iconDescriptor(IconFile.DELETE));
			comboItems.menuText = "Delete";
		}
		
		if(readOnly) {
			comboItems.hintText = "";	
		}

		if(showButtons) {
			comboItems.toolTip = "";
			comboItems.toolIcon = manager.createImageWithDefault(SwtUiUtils
					.iconDescriptor(IconFile.EDIT_LOOKUP));
			comboItems.toolIconDisabled = manager.createImageWithDefault(SwtUiUtils
					.iconDescriptor(IconFile.EDIT_LOOKUP_DISABLED));
		}
		

		// A read-only column allows an empty entry; an editable one does not.
		comboItems.allowEmpty = readOnly;

		return comboItems;
	}



	/**
	 * Only whether iconKey is null matters; ComboLabelProvider uses this to decide whether line
	 * breaks are marked.
	 */
	public boolean hasIcon() {
		return iconKey != null;
	}
	
}
