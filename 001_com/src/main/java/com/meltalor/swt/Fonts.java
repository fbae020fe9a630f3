/*
 * Reads and writes named fonts in the shared JFace font registry. Every getter ends in getFont,
 * which looks the key up on each call, so a font registered later under a key is returned by later
 * calls. Three getters use JFace's own keys and five use application keys, which are useful only
 * once registered with setFont. The short names at the end just forward to those eight. Fonts come
 * from the registry, which owns them, so callers must not dispose them.
 */
package com.meltalor.swt;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;

/**
 *  A central repository for fonts, at least for JFace and custom fonts.
 *  To get fonts, use the standard getFont(String) method, or the specific
 *  public static final named functions, which invoke it. To set fonts, a
 *  font can currently be registered either with a FontData object, or
 *  from its family, size and style.
 */
public class Fonts {

    /**
     *  Return a font identified by the given key.
     * @param fontName key name of the font to return
     * @return Font given by the key
     */
    public static final Font getFont(String fontName) {
        // A key with nothing registered gives the registry's default font, not null.
        return JFaceResources.getFontRegistry().get(fontName);
    }
    
    /** Register a font with the given name and attributes with the font
     * manager. Subsequent calls to getFont() with that name will return a
     * correctly-styled font.
     * @param fontName font key name with which to store data
     * @param fontData data to store under that name
     */
    public static void setFont(String fontName, FontData fontData) {
        // Replaces any font already stored under this name; the registry creates the Font from the
        // data.
        JFaceResources.getFontRegistry().put(fontName, new FontData[] {
                fontData });
    }

    /** Store in the font registry a font with the given attributes and the
     * given name.
     * @param newName name with which to store the font
     * @param family Font family of the font to store
     * @param size Point size of the font to store
     * @param style Style flags of the font to store
     */
    public static void setFont(String newName, String family, int size,
            int style) {
        // Style takes SWT style flags such as SWT.NORMAL, SWT.BOLD or SWT.ITALIC.
        JFaceResources.getFontRegistry().put(newName, new FontData[] {
                new FontData(family, size, style) });
    }

    /**
     * Return the JFace banner font from the font registry.
     * 
     * @return Font to be used as a banner font
     */
    public static final Font getBannerFont() {
        // These JFace keys are filled by JFace itself, so they work without any registerFont call
        // here.
        return getFont(JFaceResources.BANNER_FONT);
    }
    
    /**
     * Return the default font for JFace dialogs.
     * 
     * @return Font to be used in JFace's Dialogs
     */
    public static final Font getDialogFont() {
        // JFace keeps the dialog font apart from the default font, so the two can differ.
        return getFont(JFaceResources.DIALOG_FONT);
    }

    /**
     * Return the JFace default font from the font registry.
     * 
     * @return Font to be used as the default for JFace
     */
    public static final Font getDefaultFont() {
        // Returns the registry's shared Font; disposing it would break every other user of the
        // key.
        return getFont(JFaceResources.DEFAULT_FONT);
    }
    
    /**
     * Return the table font from the font registry. 
     * @return Font for data tables
     */
    public static final Font getTableFont() {
        // These application keys must match the names used at registration; an unregistered or
        // mistyped key silently gives the default font.
        return getFont("com.meltalor.tablefont");
    }

    /**
     * Return the font used by message labels.
     * @return font for message labels
     */
    public static final Font getMessageFont() {
        // The message font also serves smallButtonFont, smallFont and macSmall below.
        return getFont("com.meltalor.messagefont");
    }

    /**
     * Return the font used by buttons.
     * @return font for buttons
     */
    public static final Font getButtonFont() {
        // Serves buttonFont and macButton below, but not smallButtonFont.
        return getFont("com.meltalor.buttonfont");
    }

    /**
     * Return the header font from the font registry.
     * 
     * @return Font for use as a header font
     */
    public static final Font getHeaderFont() {
        // Headings and subtitles below use it, so registering a new header font changes them all.
        return getFont("com.meltalor.headerfont");
    }

    /**
     * Get the secondary font.
     * 
     * @return secondary font for application
     */
    public static final Font getSecondaryFont() {
        // Seven of the short names below share it, including errorFont and statusBarFont.
        return getFont("com.meltalor.secondaryfont");
    }

    /*
     * The names the screens use, each for one of the fonts above: titles take the banner font,
     * headings the header font, notes and captions the secondary font, small print the message
     * font, and ordinary controls and text the dialog font.
     */
    public static final Font defaultFont() { return getDefaultFont(); }
    /**
     * These four and defaultFont above forward to the JFace default font; macFont returns it on
     * every platform, with no platform check.
     */
    public static final Font regularFont() { return getDefaultFont(); }
    public static final Font getRegularFont() { return getDefaultFont(); }
    public static final Font systemFont() { return getDefaultFont(); }
    public static final Font macFont() { return getDefaultFont(); }

    /**
     * Eleven names forward to the dialog font, so controls, labels, body text, links and toolbars
     * change together.
     */
    public static final Font dialogFont() { return getDialogFont(); }
    public static final Font getControlFont() { return getDialogFont(); }
    public static final Font getTextFont() { return getDialogFont(); }
    public static final Font labelFont() { return getDialogFont(); }
    public static final Font getLabelFont() { return getDialogFont(); }
    public static final Font bodyFont() { return getDialogFont(); }
    public static final Font getBodyFont() { return getDialogFont(); }
    public static final Font contentFont() { return getDialogFont(); }
    public static final Font linkFont() { return getDialogFont(); }
    public static final Font getLinkFont() { return getDialogFont(); }
    public static final Font getToolbarFont() { return getDialogFont(); }

    /**
     * Both forward to the button font; macButton makes no platform check.
     */
    public static final Font buttonFont() { return getButtonFont(); }
    public static final Font macButton() { return getButtonFont(); }
    /**
     * Forwards to the message font, not the button font, so it changes with the small print.
     */
    public static final Font smallButtonFont() { return getMessageFont(); }

    /**
     * Forwards to the application table font.
     */
    public static final Font tableFont() { return getTableFont(); }

    /**
     * Titles use the JFace banner font.
     */
    public static final Font titleFont() { return getBannerFont(); }
    public static final Font getTitleFont() { return getBannerFont(); }
    /**
     * Headings use the application header font, which is registered under its own key.
     */
    public static final Font headingFont() { return getHeaderFont(); }
    public static final Font getHeadingFont() { return getHeaderFont(); }
    public static final Font macHeading() { return getHeaderFont(); }
    public static final Font subtitleFont() { return getHeaderFont(); }

    /**
     * Descriptions, captions, notes, instructions, status text and errors all share the secondary
     * font.
     */
    public static final Font descriptionFont() { return getSecondaryFont(); }
    public static final Font captionFont() { return getSecondaryFont(); }
    public static final Font noteFont() { return getSecondaryFont(); }
    public static final Font instructionFont() { return getSecondaryFont(); }
    public static final Font statusFont() { return getSecondaryFont(); }
    public static final Font statusBarFont() { return getSecondaryFont(); }
    public static final Font errorFont() { return getSecondaryFont(); }

    /**
     * Both forward to the message font.
     */
    public static final Font smallFont() { return getMessageFont(); }
    public static final Font macSmall() { return getMessageFont(); }
}
