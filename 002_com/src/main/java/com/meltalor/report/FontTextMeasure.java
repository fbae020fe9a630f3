/*
 * Adapts a ReportFont to TextMeasure: measure returns the text's width in that font, taken from
 * the owning PageFiller's metrics.
 */
package com.meltalor.report;

import com.meltalor.util.TextMeasure;

class FontTextMeasure implements TextMeasure {
   final ReportFont font;
   final PageFiller pageFiller;


   FontTextMeasure(PageFiller host, ReportFont font) {
      this.pageFiller = host;
      this.font = font;
   }

   @Override
   public float measure(String text) {
      return pageFiller.metrics.measureWidth(text, font);
   }


}
