/*
 * Holds two static image descriptors, built when the class is initialised, so each desktop lookup
 * runs at most once per class load. programIcon chains findProgram, getImageData and
 * createFromImageData, and stops at the first null.
 */
package com.meltalor.swt.ui;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.program.Program;

/**
 * The icons of the desktop's programs for PDF and spreadsheet files, looked up once, on the UI
 * thread, the first time an icon is asked for. A field stays null where no program is associated
 * or it has no icon.
 */
class IconDescriptorCache {
    static final ImageDescriptor pdfIcon = programIcon(".pdf");
    static final ImageDescriptor spreadsheetIcon = programIcon(".xls");

    private static ImageDescriptor programIcon(String extension) {
        Program program = Program.findProgram(extension);
        ImageData data = program == null ? null : program.getImageData();
        return data == null ? null : ImageDescriptor.createFromImageData(data);
    }
}
