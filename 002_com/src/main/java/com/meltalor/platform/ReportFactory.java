package com.meltalor.platform;

import com.meltalor.report.backend.api.FontMeasurer;
import com.meltalor.report.backend.api.Renderer;

public interface ReportFactory {

   /**
    * createReport returns a font measurer and createTextReport a renderer.
    */
   FontMeasurer createReport();
   Renderer createTextReport();
}
