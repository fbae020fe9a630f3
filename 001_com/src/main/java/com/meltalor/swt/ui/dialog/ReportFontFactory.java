/*
 * Converts fonts both ways between report units and points with one scale factor, keeping the name
 * and style bits unchanged.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.report.Color2;
import com.meltalor.report.ReportFont;

import org.eclipse.swt.graphics.FontData;

/**
 * Converts between report fonts, whose height is in report units (tenths of a millimetre, 254 to
 * the inch), and SWT font data in points. The style bits are the same on both sides.
 */
class ReportFontFactory {

  /**
   * About 3.53 report units per point, so a 10-point font becomes about 35.28 units.
   */
  private static final float UNITS_PER_POINT = 254f / 72f;

  static FontData toFontData(ReportFont font) {
    // FontData's constructor takes a whole-number height, so 1 is passed and the fractional height
    // is written to the field afterwards.
    FontData data = new FontData(font.familyName, 1, font.style);
    data.height = font.heightInReportUnits / UNITS_PER_POINT;
    return data;
  }

  static ReportFont createReportFont(FontData data, Color2 color) {
    return new ReportFont(data.getName(), data.height * UNITS_PER_POINT, data.getStyle(), color);
  }
}
