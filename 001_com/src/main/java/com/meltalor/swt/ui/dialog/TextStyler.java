/*
 * Keeps a Text widget's font, colour and alignment in step with a report font, and turns the
 * edited style back into a report font. Every setter goes through applyStyle, which checks and
 * stores all four values and then sets the widget's font, scaled by a platform factor, and its
 * foreground colour. Setters pass the stored values for whatever they leave unchanged.
 * toReportFont returns the report font given at construction while the stored font and colour
 * still match it, and a new one otherwise.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.report.HorizontalAlign;
import com.meltalor.report.Color2;
import com.meltalor.report.ReportFont;
import com.meltalor.report.VerticalAlignment;

import org.apache.commons.lang.Validate;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.SwtGraphicsUtil;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Text;

import com.meltalor.swt.ui.SwtUiUtils;

public class TextStyler {

  /**
   * Text is drawn at 1.2 times the stored height on Mac and at 0.8 times elsewhere.
   */
  private static final float fontScale = SwtHackUtils.isMac ? 1.2f : 0.8f;

  private FontData fontData;
  private RGB color;
  private HorizontalAlign horizontalAlignment;
  private VerticalAlignment verticalAlignment;

  private final ReportFont reportFont;
  private final Text text;

  public TextStyler(Text text, ReportFont reportFont) {
    this(text, reportFont, HorizontalAlign.LEFT, VerticalAlignment.TOP);
  }

  public TextStyler(Text text, ReportFont reportFont, HorizontalAlign horizontalAlignment, VerticalAlignment verticalAlignment) {
    this.text = text;
    this.reportFont = reportFont;
    // All four fields are set here, so the getters never return null after construction.
    applyReportFont(reportFont, horizontalAlignment, verticalAlignment);
  }

  public void setReportFont(ReportFont reportFont) {
    // Keeps the current alignment.
    applyReportFont(reportFont, horizontalAlignment, verticalAlignment);
  }

  private void applyReportFont(ReportFont reportFont, HorizontalAlign horizontalAlignment, VerticalAlignment verticalAlignment) {
    Color2 color = reportFont.getColor();
    applyStyle(ReportFontFactory.toFontData(reportFont), new RGB(color.red, color.green, color.blue), horizontalAlignment, verticalAlignment);
  }

  public void setFontAndColor(FontData fontData, RGB color) {
    applyStyle(fontData, color, horizontalAlignment, verticalAlignment);
  }

  public void applyStyle(FontData fontData, RGB color, HorizontalAlign horizontalAlignment, VerticalAlignment verticalAlignment) {
    Validate.notNull(fontData);
    Validate.notNull(color);
    Validate.notNull(horizontalAlignment);
    Validate.notNull(verticalAlignment);

    this.fontData = fontData;
    this.color = color;
    this.horizontalAlignment = horizontalAlignment;
    this.verticalAlignment = verticalAlignment;
    // Only the scaled copy reaches the widget; fontData keeps the unscaled height that
    // toReportFont compares.
    text.setFont(SwtUiUtils.createFont(text, scaleFontData(fontData)));
    text.setForeground(SwtUiUtils.createColor(text, color));
  }

  static FontData[] scaleFontData(FontData data) {
    // Example: a height of 10 becomes 8.0 off Mac and 12.0 on Mac, and is passed on as a float.
    float scaledFontSize = data.getHeight() * fontScale;
    return new FontData[] { SwtGraphicsUtil.createFontDataWithPreciseHeight(data.getName(), scaledFontSize, data.getStyle()) };
  }

  public ReportFont toReportFont() {
    Color2 reportColor = new Color2(color.red, color.green, color.blue);
    // Alignment plays no part in this comparison.
    if (fontData.equals(ReportFontFactory.toFontData(reportFont)) && reportColor.equals(reportFont.getColor())) {
      return reportFont;
    }
    return ReportFontFactory.createReportFont(fontData, reportColor);
  }

  public void setAlignment(HorizontalAlign horizontalAlignment, VerticalAlignment verticalAlignment) {
    applyStyle(fontData, color, horizontalAlignment, verticalAlignment);
  }

  public HorizontalAlign getHorizontalAlignment() {
    return horizontalAlignment;
  }

  public VerticalAlignment getVerticalAlignment() {
    return verticalAlignment;
  }

  public RGB getColor() {
    return color;
  }

  public void setColor(RGB color) {
    setFontAndColor(fontData, color);
  }

  public FontData getFontData() {
    return fontData;
  }

  public void setFontData(FontData fontData) {
    setFontAndColor(fontData, color);
  }
}
