/*
 * Builds a scrollable, centred VAT return form: a header with a title and action link, summary and
 * status lines, and nine box rows filled by updateBoxes. Its four colours are freed by a
 * ColorDisposer on the inner composite, and a BorderPainter on the outer container draws the
 * border and shadow outside it. Actions are rendered as link anchors whose clicks are mapped back
 * to VatReportAction values by label. The minimum scroll size is measured once at the end of the
 * constructor, after all rows exist.
 */
package com.meltalor.swt.ui.dialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.apache.commons.lang.Validate;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.SwtHackUtils;

import com.meltalor.business.VatBox;
import com.meltalor.swt.ui.SwtUiUtils;

public class VatSummaryPanel {
	/**
	 * Rows are in box order 1 to 9, and updateBoxes relies on that order matching
	 * VatBox.copyValues().
	 */
	public final List<SummaryRow> boxPanels = new ArrayList<>();
	public final Control scroller;
	public final Link actionLink;
	public final Label summaryLabel;
	public final Label statusLabel;

	/**
	 * The ScrolledComposite expands its content to fill the viewport, but scrollbars appear once
	 * the viewport is smaller than the minimum size set at the end; the scroll increments are 30
	 * and 150 pixels.
	 */
	public VatSummaryPanel(Composite parent) {
		scroller = new ScrolledComposite(parent, SWT.V_SCROLL | SWT.H_SCROLL);
		Composite container = new Composite((ScrolledComposite)scroller, SWT.NONE);
		((ScrolledComposite)scroller).setContent(container);
		((ScrolledComposite)scroller).setExpandHorizontal(true);
		((ScrolledComposite)scroller).setExpandVertical(true);
		
		((ScrolledComposite)scroller).getHorizontalBar().setIncrement(30);
		((ScrolledComposite)scroller).getHorizontalBar().setPageIncrement(150);
		((ScrolledComposite)scroller).getVerticalBar().setIncrement(30);
		((ScrolledComposite)scroller).getVerticalBar().setPageIncrement(150);
		// The single-column container leaves room around the panel for the border and shadow
		// painted outside its bounds.
		container.setLayout(new GridLayout(1, false));
		Composite composite = new Composite(container, SWT.NONE);
		// Mac uses a larger base font height, 12 against 9.
		SwtUiUtils.setFontHeight(composite, SwtHackUtils.isMac ? 12 : 9);
		GridData panelData = new GridData();
		panelData.horizontalAlignment = SWT.CENTER;
		panelData.verticalAlignment = SWT.CENTER;
		panelData.grabExcessHorizontalSpace = true;
		// Grabbing excess space with centred alignment keeps the panel in the middle of a larger
		// viewport, and the 475 width hint is scaled by the screen DPI.
		panelData.grabExcessVerticalSpace = true;
		panelData.widthHint = SwtUiUtils.scaleX(composite.getDisplay().getDPI(), 475);
		composite.setLayoutData(panelData);
		// These colours are shared by several controls and the painter, and are freed together
		// when the panel composite is disposed.
		final Color backgroundColor = new Color(composite.getDisplay(), 233, 251, 235);
		final Color headingColor = new Color(composite.getDisplay(), 50, 172, 71);
		final Color panelColor = new Color(composite.getDisplay(), 240, 240, 240);
		final Color borderColor = new Color(composite.getDisplay(), 190, 190, 190);
		container.setBackground(panelColor);
		Composite headerComposite = new Composite(composite, SWT.NONE);
		GridLayout headerLayout = new GridLayout(2, false);
		headerLayout.marginHeight = 0;
		headerLayout.marginWidth = 0;
		headerComposite.setLayout(headerLayout);
		headerComposite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		Label titleLabel = new Label(headerComposite, SWT.LEFT);
		// The font data is a copy, so changing height and style has no effect until a new Font is
		// built from it for the title.
		FontData fontData = titleLabel.getFont().getFontData()[0];
		fontData.setHeight(SwtHackUtils.isMac ? 14 : 12);
		fontData.setStyle(SWT.BOLD);
		actionLink = SwtHackUtils.createLinkWithNoFocus(headerComposite);
		GridData linkData = new GridData();
		linkData.verticalIndent = 3;
		actionLink.setLayoutData(linkData);
		actionLink.setBackground(backgroundColor);
		titleLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		GridLayout panelLayout = new GridLayout(1, false);
		panelLayout.verticalSpacing = 10;
		panelLayout.marginHeight = 20;
		panelLayout.marginWidth = 20;
		composite.setLayout(panelLayout);
		titleLabel.setFont(new Font(composite.getDisplay(), fontData));
		titleLabel.setText("Value Added Tax Return");
		headerComposite.setBackground(backgroundColor);
		titleLabel.setForeground(headingColor);
		titleLabel.setBackground(backgroundColor);
		summaryLabel = new Label(composite, SWT.LEFT);
		summaryLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		summaryLabel.setBackground(backgroundColor);
		statusLabel = new Label(composite, SWT.LEFT);
		statusLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		statusLabel.setBackground(backgroundColor);
		SwtUiUtils.setForegroundTint(statusLabel, 60);
		final Font messageFont = JFaceResources.getFontRegistry().get("com.meltalor.messagefont");
		statusLabel.setFont(messageFont);
		// The status line stays hidden until showStatus gets a non-null text.
		SwtUiUtils.setControlVisible(statusLabel, false);
		
		composite.addDisposeListener(new ColorDisposer(this, backgroundColor, headingColor, panelColor, borderColor));
		composite.setBackground(backgroundColor);

		// the outer container draws the border and drop shadow around the panel
		container.addPaintListener(new BorderPainter(this, composite, borderColor));	
		
		Font boldFont = SwtUiUtils.createBoldFont(composite);
		boxPanels.add(new SummaryRow(composite, VatBox.BOX_1.description, 1, headingColor, backgroundColor, boldFont));
		boxPanels.add(new SummaryRow(composite, VatBox.BOX_2.description, 2, headingColor, backgroundColor, boldFont));
		boxPanels.add(new SummaryRow(composite, VatBox.BOX_3.description, 3, headingColor, backgroundColor, boldFont));
		boxPanels.add(new SummaryRow(composite, VatBox.BOX_4.description, 4, headingColor, backgroundColor, boldFont));
		boxPanels.add(new SummaryRow(composite, VatBox.BOX_5.description, 5, headingColor, backgroundColor, boldFont));
		boxPanels.add(new SummaryRow(composite, VatBox.BOX_6.description, 6, headingColor, backgroundColor, boldFont));
		boxPanels.add(new SummaryRow(composite, VatBox.BOX_7.description, 7, headingColor, backgroundColor, boldFont));
		boxPanels.add(new SummaryRow(composite, VatBox.BOX_8.description, 8, headingColor, backgroundColor, boldFont));
		boxPanels.add(new SummaryRow(composite, VatBox.BOX_9.description, 9, headingColor, backgroundColor, boldFont));
		
		// Measured after the rows are added so the minimum includes them; the extra 40 pixels keep
		// the border and shadow in reach when scrolling.
		Point size = composite.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		((ScrolledComposite)scroller).setMinWidth(size.x + 40);
		((ScrolledComposite)scroller).setMinHeight(size.y + 40);
	}

	/**
	 * The map must have exactly one entry per row; row i takes the value of the i-th VatBox
	 * constant, and a missing key passes null to that row.
	 */
	public void updateBoxes(Map<VatBox, String> boxes, String summary) {
		Validate.isTrue(boxPanels.size() == boxes.size());
		summaryLabel.setText(summary);
		for(int i = 0; i < boxPanels.size(); i++) {
			boxPanels.get(i).setAmount(boxes.get(VatBox.copyValues()[i]));
		}
	}

	/**
	 * A null status is ignored, leaving the label's visibility and text as they were.
	 */
	public void showStatus(String status) {
		if(status == null) {
			return;
		}
		SwtUiUtils.setControlVisible(statusLabel, true);
		statusLabel.setText(status);
	}
	
	public void setActions(List<VatReportAction> actions, Consumer action) {
		setLinkActions(actionLink, actions, action);
	}

	/**
	 * Each call replaces the link text but adds another listener, so any listener from earlier
	 * calls stays registered and also gets each click.
	 */
	public static void setLinkActions(Link link, List<VatReportAction> actions,
			Consumer action) {
		link.setText(buildLinkText(actions));
		link.addSelectionListener(new LinkSelectionAdapter(action));
	}

	/**
	 * Joins anchors with a bar separator: [PRINT_SUMMARY, SAVE_SUMMARY] gives "<a>Print</a> |
	 * <a>Save to PDF</a>", and an empty list gives an empty string.
	 */
	private static String buildLinkText(List<VatReportAction> actions) {
		return String.join(" | ", 
			actions.stream().map(action -> "<a>" + action.label + "</a>")
				.collect(Collectors.toList()));
	}
}
