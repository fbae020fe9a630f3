/*
 * Resolves ReportFonts to iText BaseFonts for measuring and for PDF output. A lookup tries
 * FontFactory first, then registers files from the platform font directories whose names start
 * with the family name, then registers those whole directories once. Licensing and missing OS/2
 * table errors fall back to Helvetica, and a font still unfound falls back to a best-match name
 * and then to Helvetica in the font's style. All lookup state is static, so instances and
 * PdfRenderer's static calls share it.
 */
package com.meltalor.report.backend.pdf;

import com.lowagie.text.ExceptionConverter;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.pdf.BaseFont;
import com.meltalor.Log;
import com.meltalor.report.ReportFont;
import com.meltalor.report.backend.api.FontMeasurer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.widgets.SwtHackUtils;

public class PdfFontLoader implements FontMeasurer {
    /**
     * Candidate font files gathered once at class load and scanned by loadFromFiles.
     */
    private static List fontFiles = new ArrayList();
    /**
     * Set once the whole font directories are registered. After that, loadFromFiles returns null
     * and tryLoadFont does not register again.
     */
    private static boolean directoriesRegistered;
    /**
     * Families whose matching files were already registered, so each family's files are scanned
     * once.
     */
    private static Set attemptedFamilies = new HashSet();

    static {
        for (String s : SwtHackUtils.getFontsDir()) {
            File[] files = new File(s).listFiles();
            // listFiles gives null for a path that is not a readable directory; such paths add no
            // files.
            if (files != null) {
                fontFiles.addAll(Arrays.asList(files));
            }
        }
    }

    /*
      * Height of one line of this font: ascent plus descent plus leading.
      */
    @Override
    public float lineHeight(final ReportFont font) {
        BaseFont f = loadFont(font);
        float s = font.heightInReportUnits;

        // iText gives the AWT descent as a value below the baseline, so it is negated to add its
        // size to the height.
        final float descent = -f.getFontDescriptor(BaseFont.AWT_DESCENT, s);
        final float leading = f.getFontDescriptor(BaseFont.AWT_LEADING, s);
        final float ascent = f.getFontDescriptor(BaseFont.AWT_ASCENT, s);

        return ascent + descent + leading;
    }

    @Override
    public float textWidth(final String text, final ReportFont font) {
        BaseFont f = loadFont(font);
        // Width in points of the whole string at the font's height.
        return f.getWidthPoint(text, font.heightInReportUnits);
    }

    @Override
    public boolean canLoad(final ReportFont font) {
        // Only an ExceptionConverter counts as failure. A null result from tryLoadFont still
        // returns true, and the attempt may register font files as a side effect.
        try {
            tryLoadFont(font);
        } catch (ExceptionConverter e) {
            return false;
        }
        return true;
    }

    public static BaseFont loadFont(final ReportFont font) {
        BaseFont f;

        try {
            f = tryLoadFont(font);
        } catch (ExceptionConverter e) {
            // Only the two message texts below fall back to plain Helvetica; any other
            // ExceptionConverter propagates to the caller.
            if ( e.getMessage().contains("cannot be embedded due to licensing restrictions") ) {
                Log.info("Font has licensing restrictions: " + font.familyName);
                f = defaultFont();
            } else if ( e.getMessage().contains("Table 'OS/2' does not exist")) {
                Log.info("iText was looking for OS/2 in font: " + font.familyName);
                f = defaultFont();
            } else {
                throw e;
            }
        }
        // tryLoadFont gives null when no source matched, so the converted full font name is tried
        // next.
        if ( f == null ) {
            final ReportFont bestMatch = SwtHackUtils.convertToFullFontName(font);
            if ( bestMatch != null ) {
                f = tryLoadFont(bestMatch);
            }
        }
        if ( f == null ) {
            // Helvetica in the font's own style, so that bold and italic text stay so.
            f = FontFactory.getFont("Helvetica", "Cp1252", true, Font.UNDEFINED, mapStyle(font.style)).getBaseFont();
        }
        return f;
    }

    /**
     * Lookup order: factory, then matching files, then registering every font directory once and
     * asking the factory again. Registration is global to FontFactory, so the later steps run only
     * while earlier lookups still miss.
     */
    private static BaseFont tryLoadFont(final ReportFont font) {
        BaseFont f;
        f = loadFromFactory(font);
        if ( f == null ) {
            f = loadFromFiles(font);
            if ( f == null ) {
                if ( !directoriesRegistered ) {
                    Log.info("Failed to find match by directly loading file: " + font.familyName);
                    String[] dirs = SwtHackUtils.getFontsDir();
                    for (String d : dirs) {
                        FontFactory.registerDirectory(d);
                    }
                    directoriesRegistered = true;
                    f = loadFromFactory(font);
                }
            }
        }
        return f;
    }

    private static BaseFont loadFromFactory(final ReportFont font) {
        // Asks with Cp1252 encoding, embedding on and an undefined size. Callers treat a null base
        // font as no match.
        final Font x = FontFactory.getFont(font.familyName, "Cp1252", true, Font.UNDEFINED, mapStyle(font.style));
        return x == null ? null : x.getBaseFont();
    }

    private static BaseFont loadFromFiles(final ReportFont font) {
        if ( directoriesRegistered ) {
            return null;
        }
        if ( attemptedFamilies.contains(font.familyName) ) {
            return null;
        }
        attemptedFamilies.add(font.familyName);
        for (Object fontFile : fontFiles) {
            File ff = (File) fontFile;
            // Matching compares space-free lowercase prefixes. Family "Some Font" becomes
            // "somefont", which matches the file "SomeFont-Bold.ttf".
            if ( normalizeName(ff.getName()).startsWith(normalizeName(font.familyName)) ) {
                try {
                    // A file that fails to register is skipped, so the other matching files are
                    // still tried.
                    FontFactory.register(ff.getPath());
                } catch (Exception e) {
                    // IGNORE
                }
            }
        }
        return loadFromFactory(font);
    }

    private static String normalizeName(final String name) {
        return name.replaceAll(" ", "").toLowerCase();
    }

    /**
     * Plain Helvetica without the requested style, used for the two load errors in loadFont.
     */
    public static BaseFont defaultFont() {
        return FontFactory.getFont("Helvetica").getBaseFont();
    }

    /**
     * Style 1 maps to bold, 2 to italic and 3 to bold-italic, and any other value to normal.
     */
    private static int mapStyle(int style) {
        switch (style) {
            case 1:
                return Font.BOLD;

            case 2:
                return Font.ITALIC;

            case 3:
                return Font.BOLDITALIC;
            default:
                return Font.NORMAL;
        }
    }
}
