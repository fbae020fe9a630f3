/*
 * Creates the font measurer and the renderer a report backend needs.
 */
package com.meltalor.platform;

import com.meltalor.report.backend.api.FontMeasurer;
import com.meltalor.report.backend.api.Renderer;

public interface ReportFactory {

   FontMeasurer createFontMeasurer();
   Renderer createRenderer();
}
