/*
 * Gives the side list's rows their text and icons, treating string rows as headers and all others
 * as panels.
 */
package com.meltalor.swt.ui;

import com.meltalor.h.home.BasePanel;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.graphics.Image;

class TableLabelProvider extends ColumnLabelProvider {
	TableLabelProvider(TableListView listView) {
		owner = listView;
		}

	final TableListView owner;

	@Override
	public String getText(Object element) {
		// Header strings are shown as they are.
		if(element instanceof String)
			return (String) element;

		BasePanel panel= (BasePanel) element;
		return panel.title;
		}

	@Override
	public Image getImage(Object element) {
		// Headers get no icon.
		if(element instanceof String)
			return null;

			BasePanel panel= (BasePanel )element;
		// The panel icon is padded before it is turned into an image.
		ImageDescriptor icon= SwtUiUtils.createPaddedIcon(panel.descriptor);
		  // The resource manager for the table's display creates the image and falls back to a
		  // default image if creation fails.
		  return JFaceResources
				.getResources(owner.viewer.getTable().getDisplay())
				.createImageWithDefault(icon);
		  }

	}
