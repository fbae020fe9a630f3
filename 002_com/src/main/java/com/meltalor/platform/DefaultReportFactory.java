/*
 * Chooses the PDF backend for reports: each call returns either a new PdfFontLoader as the font
 * measurer or a new PdfRenderer as the renderer.
 */
package com.meltalor.platform;

import com.meltalor.report.backend.api.FontMeasurer;
import com.meltalor.report.backend.api.Renderer;
import com.meltalor.report.backend.pdf.PdfFontLoader;
import com.meltalor.report.backend.pdf.PdfRenderer;

class DefaultReportFactory implements ReportFactory {

   final DefaultPlatformServices owner;

   DefaultReportFactory(DefaultPlatformServices o) {
      owner = o;
   }

   @Override
   public FontMeasurer createFontMeasurer() {
      return new PdfFontLoader();
   }

   @Override
   public Renderer createRenderer() {
      return new PdfRenderer();
   }

}
