/*
 * Holds style-bit values that the static initializer sets once, when the class loads, based on
 * Platform.isMac(), and a helper that removes mnemonic markers from label text.
 */
package com.meltalor;

import com.meltalor.platform.Platform;

/**
 * Default SWT style bits, some of which differ on Mac
 */
public class StyleFlags
{
	/**
	 * The menu and button values are final and shared by all platforms. The other four stay
	 * mutable and are assigned in the static block below.
	 */
	public static final int MENU_STYLE_DEFAULT = 4653056;
	public static final int BUTTON_STYLE_DEFAULT = 45613056;
	public static int SHELL_STYLE_DEFAULT = 0;
	public static int TREE_STYLE_DEFAULT = 0;

	public static int TABLE_STYLE_DEFAULT = 0;
	public static int TEXT_STYLE_DEFAULT = 0;

	static
	{
		// Only the shell and text values differ between the two branches. The tree and table
		// values are the same on both.
		if (Platform.isMac())
		{
			SHELL_STYLE_DEFAULT = 4194304;
			
			TREE_STYLE_DEFAULT = 131072;
			TABLE_STYLE_DEFAULT = 65536;
			
			TEXT_STYLE_DEFAULT = 262144;
		}
		else
		{
		    SHELL_STYLE_DEFAULT = 262144;
		    
		    TABLE_STYLE_DEFAULT = 65536;
		    
		    TEXT_STYLE_DEFAULT = 0;
		    
		    TREE_STYLE_DEFAULT = 131072;
		}
	}

    /**
     * Strips SWT mnemonics from a string
     * 
     * @param text
     *            a string with SWT mnemonic markers in
     * @return the same string, without any mnemonic markers
     */
    public static final String stripMnemonics(String text)
    {
        int index = text.indexOf('&');

        if (index == -1)
        {
            return text;
        }

        int length = text.length();
        StringBuffer result = new StringBuffer(length);

        int offset = 0;

        // A '&' in the last position ends the loop and is kept as it is. For example, "Go&" comes
        // back as "Go&".
        while (index != -1 && index != (length - 1))
        {
            // A doubled "&&" keeps one literal '&'. For example, "A&&B" appends "A&", skips past
            // the second '&' and gives "A&B".
            if (text.charAt(index + 1) == '&')
            {
                index++;
            }

            // A "(&X)" marker is removed whole, brackets included. For example, "Save (&S)"
            // appends "Save " and moves offset to 9, which gives "Save ".
            if (index > 0 && text.charAt(index - 1) == '('
                    && text.length() >= index + 3 && text.charAt(index + 2) == ')')
            {
                result.append(text.substring(offset, index - 1));
                offset = index + 3;
                index = offset;
            }
            else
            {
                // A lone '&' is dropped and the character after it is kept. For example, "&File"
                // gives "File".
                result.append(text.substring(offset, index));
                offset = index + 1;
                index = offset;
            }

            index = text.indexOf('&', index);
        }

        if (offset < length)
        {
            result.append(text.substring(offset, length));
        }

        return result.toString();
    }
}
