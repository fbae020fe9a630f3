/*
 * Static text helpers for literal substitution, bracket-token filling, word wrapping against a
 * pluggable width measure, name reformatting and cached lower-casing. wordWrap splits the text on
 * the system line break and hands each line to wrapLine. wrapLine backs a candidate end down from
 * the line's end until it finds a word end that fitsOnLine accepts. The lowercases cache is the
 * only shared state.
 */
package com.meltalor.util;

import com.meltalor.util.io.LineBreakConstants;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.Validate;
import org.apache.commons.lang.WordUtils;

public final class StringUtil {

    /**
     * Slack added to the maximum width, so a width that exceeds it only by float rounding still
     * fits.
     */
    private static final float WRAP_WIDTH_TOLERANCE = 0.001f;

    private StringUtil() {
    }

    /**
     * Scans left to right with indexOf and replaces non-overlapping matches without regular
     * expressions, so replaceAll("aaa", "aa", "b") gives "ba". With no match, the input object
     * itself is returned.
     */
    public static String replaceAll(final String str, final String find, final String replace) {
        int index = str.indexOf(find);
        if(index == -1) {
            return str;
        }
        StringBuffer replaced = new StringBuffer(str.length() + 1);
        int prevIndex = 0;
        for (; index != -1; index = str.indexOf(find, prevIndex)) {
            replaced.append(str.substring(prevIndex, index));
            replaced.append(replace);
            prevIndex = index + find.length();
        }
        replaced.append(str.substring(prevIndex));
        return replaced.toString();
    }

    /**
     * find is quoted between \Q and \E and replace is quoted too, so a $ or backslash in either is
     * taken literally.
     */
    public static String replaceLiteral(final String input, final String find, final String replace) {
        return input.replaceAll("\\Q" + find + "\\E", Matcher.quoteReplacement(replace));
    }

    public static String prepareForLatinEncoding(final String input) {
        // replace the greek small letter beta, which looks /almost/ like
        // the german eszett that is in windows-1252
        return input.replace('\u03B2', '\u00DF');
    }

    public static String replaceTokens(final String input, final Map replacements) {
        // The lazy group stops at the first closing bracket, so "[a][b]" holds two tokens, while
        // "[]" is no token.
        final Pattern tokenPattern = Pattern.compile("\\[(.+?)\\]");
        final Matcher matcher = tokenPattern.matcher(input);
        final StringBuffer result = new StringBuffer();
        while(matcher.find()) {
            final String value = (String) replacements.get(matcher.group(1));
            if(value != null) {
                // Appending the value separately keeps any $ or backslash in it literal. Tokens
                // missing from the map stay in place, because the next appendReplacement or
                // appendTail copies them. "Dear [name]" with name mapped to "Ann" gives "Dear
                // Ann".
                matcher.appendReplacement(result, "");
                result.append(value);
            }
        }
        matcher.appendTail(result);
        return result.toString();
    }

    public static List wordWrap(final String text, final int maxCharCount) {
        return wordWrap(text, maxCharCount, new DefaultTextMeasure());
    }

    public static List wordWrap(final String text, final float maxTextWidth, final TextMeasure textWidthMeasurer) {
        final List lines = new ArrayList();
        // The limit of -1 keeps trailing empty strings, so a text ending in a line break yields a
        // final empty line.
        final String[] textLines = text.split(LineBreakConstants.SYSTEM_LINE_BREAK, -1);
        for (final String textLine : textLines) {
            wrapLine(lines, maxTextWidth, textLine.replaceAll("\t", "    "), textWidthMeasurer);
        }
        return lines;
    }

    /**
     * An empty paragraph adds one empty line, and a word too wide for any line is added unbroken
     * on a line of its own.
     */
    private static void wrapLine(final List addTo, final float maxTextWidth, final String text, final TextMeasure textWidthMeasurer) {
        if(text.length() == 0) {
            addTo.add("");
            return;
        }
        int wordStart = 0;
        final int length = text.length();
        int characterPos = length;
        // With "aa bb cc", where "aa bb" fits but the whole does not, the end falls from 8 past 7
        // and 6 to the word end at 5. "aa bb" is added, the space is skipped, and then "cc" is
        // added.
        while(wordStart != length) {
            // Backing down reached the word's start without a fitting word end, so the end moves
            // forward to the first word end instead.
            if (characterPos == wordStart) {
                while (characterPos < length && !isWordEnd(characterPos, text)) {
                    characterPos++;
                }
            }
            else if(!isWordEnd(characterPos, text) || !fitsOnLine(maxTextWidth, textWidthMeasurer, text.substring(wordStart, characterPos))) {
                characterPos--;
                continue;
            }
            addTo.add(text.substring(wordStart, characterPos));
            wordStart =characterPos;
            characterPos = length;
            // Whitespace between lines is dropped, while any leading whitespace of the paragraph
            // stays on its first line.
            while(wordStart < length && Character.isWhitespace(text.charAt(wordStart))) {
                wordStart++;
            }
        }
    }

    private static boolean fitsOnLine(final float maxTextWidth, final TextMeasure textWidthMeasurer, final String text) {
        return textWidthMeasurer.measure(text) <= (maxTextWidth + WRAP_WIDTH_TOLERANCE);
    }

    private static boolean isWordEnd(final int characterPos, final String text) {
        final boolean followsWhitespace = (characterPos == text.length()) || Character.isWhitespace(text.charAt(characterPos));
        final boolean precedesWhitespace = (characterPos == 0) || Character.isWhitespace(text.charAt(characterPos - 1));
        return followsWhitespace && !precedesWhitespace;
    }

    public static String trimRight(final String value) {
        final StringBuffer returnVal = new StringBuffer(value);
        // Deletes from the end while the last character is whitespace, so "ab  " becomes "ab" and
        // an all-whitespace value becomes empty.
        for(int i = returnVal.length()-1; i >= 0 && Character.isWhitespace(returnVal.charAt(i)); i--) {
            returnVal.delete(i, i+1);
        }
        return returnVal.toString();
    }

    // changes a value such as jim"bob into "jim\"bob"
    public static String parameterize(final String plainJavaString) {
        // quoteReplacement is needed because a backslash in a replacement string is an escape;
        // each double quote gains a backslash before it.
        final String replace = Matcher.quoteReplacement("\\\"");
        final String start = "\"";
        final String end = "\"";
        return start + plainJavaString.replaceAll("\\\"", replace) + end ;
    }

    // EG "Smith;John [Foo]" -> "John Smith"
    //    "Smith; [Foo]" -> "Smith"
    //    "Smith [Foo]" -> "Smith"
    public static String toNaturalName(final String status) {
        Validate.notNull(status);
        // Removes each bracketed token together with at most one space before it, before splitting
        // on the first semicolon.
        final String statusNoTokens = status.replaceAll("\\ ?\\[(.+?)\\]", "");
        final int comma = statusNoTokens.indexOf(';');
        if(comma == -1) {
            return statusNoTokens;
        }
        final String surname = statusNoTokens.substring(0, comma);
        final String firstname = statusNoTokens.substring(comma + 1).trim();
        if(firstname.length() == 0) {
            return surname;
        }
        else if(firstname.indexOf(';') == 0){
        	//the last and first name have been delimited by a double semicolon
        	return surname + firstname;
        }
        else {
            return firstname + " " + surname;
        }
    }

    // WordUtils.capitalizeFully is done in a very unhelpful way! I.e on the input "McDaniel" it returns "Mcdaniel" but has no option not to do so
    // this will only capitalize fully if the input does not already mix upper and lower case
    public static String fixLazyNameInput(final String input) {
    	String output = input;
        // "JOHN SMITH" or "john smith" becomes "John Smith", while "McDaniel" is returned
        // unchanged.
        if(!isMixOfUpperAndLowerCase(input)) {
             output = WordUtils.capitalizeFully(input);
        }
        return output;
    }

    private static boolean isMixOfUpperAndLowerCase(final String input) {
        boolean hasUpperCase = false;
        boolean hasLowerCase = false;
        final char[] chars = input.toCharArray();
        for (final char c : chars) {
            if(Character.isUpperCase(c)) {
                hasUpperCase = true;
            }
            if(Character.isLowerCase(c)) {
                hasLowerCase = true;
            }
        }
        return hasUpperCase && hasLowerCase;
    }

    /**
     * Weak keys drop an entry once the string stored as its key is unreachable elsewhere. Soft
     * values may be cleared when memory is short, and toLowerCase then recomputes them through
     * putSoftLowerCase.
     */
    private static WeakHashMap lowercases = new WeakHashMap();

    public static String toLowerCase(final String input) {
        final SoftReference reference = (SoftReference) lowercases.get(input);
        if(reference == null) {
            return putSoftLowerCase(input);
        }

        String stringLowerCase = (String) reference.get();
        if(stringLowerCase == null) {
            return putSoftLowerCase(input);
        }
        return stringLowerCase;
    }

    private static String putSoftLowerCase(final String input) {
        final String stringLowerCase = input.toLowerCase(Locale.ENGLISH);
        final SoftReference reference = new SoftReference(stringLowerCase);
        lowercases.put(input, reference);
        return stringLowerCase;
    }
}
