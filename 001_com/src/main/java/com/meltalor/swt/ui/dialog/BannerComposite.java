/*
 * Builds a composite holding one centred label that shows the product banner image, stretched by a
 * FillLayout over the composite's whole area.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.AppConstants;
import com.meltalor.swt.ui.SwtUiUtils;
import com.meltalor.ui.IconFile;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * The product banner, filling the splash window.
 */
public class BannerComposite extends Composite {

	public BannerComposite(Composite parent) {
		super(parent, SWT.NONE);
		setLayout(new FillLayout());
		Label banner = new Label(this, SWT.CENTER);
		// AppConstants.IS_VAULT decides which of the two banner icons the label shows.
		IconFile image = AppConstants.IS_VAULT ? IconFile.VAULT_ACCOUNTS_BANNER : IconFile.SOLAR_ACCOUNTS_BANNER;
		// The registry's image lives as long as the display.
		banner.setImage(JFaceResources.getResources(getDisplay()).createImage(SwtUiUtils.iconDescriptor(image)));
	}
}
