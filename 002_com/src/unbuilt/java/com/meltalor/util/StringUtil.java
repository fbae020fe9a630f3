/*
 * String helpers for literal replacement, [token] substitution, word wrapping measured by a
 * TextMeasure, and tidying names and quoted parameters. wordWrap splits text on the system line
 * break and wraps each line. For each line, wrapLine steps a candidate end back until it sits at a
 * word end that fitsOnLine accepts.
 */
package com.meltalor.util;

import com.meltalor.util.io.LineBreakConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.Validate;
import org.apache.commons.lang.WordUtils;

public final class StringUtil {
	/**
	 * Lets a line that measures a hair over the width still fit, absorbing float rounding in
	 * measured widths.
	 */
	private static final float WRAP_WIDTH_TOLERANCE = 0.001f;

	private StringUtil() {
	}

	/** This method does the same thing as String.replaceAll(), but it's not a regular
	 * expression.  This saves down-stream clients from having to quote special characters.
	 */
	public static String replaceAll(String string, String target, String replacement) {
		// Scans with indexOf and copies the text between matches, so a.b.c with . replaced by -
		// gives a-b-c. Matches don't overlap: aaa with aa replaced by x gives xa.
		int pos = string.indexOf(target);
		if (pos == -1)
			return string;

		StringBuffer result = new StringBuffer(string.length() + 1);
		int lastEnd = 0;
		while (pos != -1) {
			result.append(string.substring(lastEnd, pos));
			result.append(replacement);
			lastEnd = pos + target.length();
			pos = string.indexOf(target, lastEnd);
		}
		result.append(string.substring(lastEnd));
		return result.toString();
	}

	/** Like String.replaceAll(), but the target is matched literally rather than as a regular expression.
	 */
	public static String replaceLiteral(String s, String t, String r) {
		// \Q and \E make the regex match t literally, and quoteReplacement keeps $ and \ in r from
		// acting as group references.
		return s.replaceAll("\\Q" + t + "\\E", Matcher.quoteReplacement(r));
	}

	/**
	 * ß exists in Latin-1 charsets such as windows-1252, but β does not.
	 */
	public static String prepareForLatinEncoding(String s) {
	    // Replaces the Greek beta with the German sharp s.
	    return s.replace('β', 'ß');
	}

	/**
	 * @param tokens A map of token strings (without the brackets) to replacements.
	 */
	public static String replaceTokens(String s, Map tokens) {
		Pattern pat = Pattern.compile("\\[(.+?)\\]");
		Matcher m = pat.matcher(s);
		StringBuffer buf = new StringBuffer();
		// Unknown tokens stay as written, because appendReplacement runs only for known ones and
		// the next call or appendTail copies the skipped text. Appending val directly keeps any $
		// and \ in it literal. For example, [qty] kg of [item] with qty mapped to 3 gives 3 kg of
		// [item].
		while (m.find()) {
			String tok = m.group(1);
			String val = (String) tokens.get(tok);
			if (val != null) {
				m.appendReplacement(buf, "");
				buf.append(val);
			}
		}
		m.appendTail(buf);
		return buf.toString();
	}

	public static List wordWrap(String text, int maxCharsPerLine) {
		return wordWrap(text, maxCharsPerLine, new DefaultTextMeasure());
	}

	public static List wordWrap(String text, float maxWidth, TextMeasure measure) {
		ArrayList list = new ArrayList();
		// The -1 limit keeps trailing empty strings, so a trailing break yields an empty last
		// line. Tabs become four spaces before wrapping.
		String[] lines = text.split(LineBreakConstants.SYSTEM_LINE_BREAK, -1);
		for (String line : lines)
			wrapLine(list, maxWidth, line.replaceAll("\t", "    "), measure);
		return list;
	}

	private static void wrapLine(List list, float maxLen, String line, TextMeasure measure) {
		if (line.length() == 0) {
			list.add("");
			return;
		}

		int start = 0;
		int end = line.length();

		// Trace with width 6 and the line aaa bb cc: end steps back from 9 to 6, where aaa bb
		// fits. start then skips the space to 7, and cc fits, giving two lines.
		while (start != line.length()) {
			// A word wider than the line drives end back down to start. It is then extended to its
			// word end and emitted whole, even though it overflows.
			if (end == start) {
				// No shorter piece fits, so the whole word goes on its own line.
				while (end < line.length() && !isWordEnd(end, line))
					end++;
			} else if (!isWordEnd(end, line) || !fitsOnLine(maxLen, measure, line.substring(start, end))) {
				end--;
				continue;
			}
			list.add(line.substring(start, end));
			start = end;
			end = line.length();

			// Skip over remaining whitespace.
			while (start < line.length() && Character.isWhitespace(line.charAt(start)))
				start++;
		}
	}

	private static boolean fitsOnLine(float maxLen, TextMeasure measure, String text) {
		return measure.measure(text) <= maxLen + WRAP_WIDTH_TOLERANCE;
	}

	private static boolean isWordEnd(int pos, String s) {
		// A word end is a position that follows a non-space character and comes before a space or
		// the end of the string.
		boolean endIsWordEnd = (pos == s.length()) || Character.isWhitespace(s.charAt(pos));
		boolean beginIsWordBegin = (pos == 0) || Character.isWhitespace(s.charAt(pos - 1));
		return endIsWordEnd && !beginIsWordBegin;
	}

	public static String trimRight(String s) {
		StringBuffer sb = new StringBuffer(s);
		// Deletes characters from the end up to the first non-whitespace one, so an all-blank
		// string becomes empty.
		for (int i = sb.length() - 1; i >= 0; i--) {
			if (Character.isWhitespace(sb.charAt(i)))
				sb.delete(i, i + 1);
			else
				break;
		}
		return sb.toString();
	}

	public static String parameterize(String param) {
		// Each double quote gets a backslash and the result is wrapped in quotes, so say "hi"
		// becomes "say \"hi\"".
		String replacement = Matcher.quoteReplacement("\\\"");
		return '"' + param.replaceAll("\\\"", replacement) + '"';
	}

	public static String toNaturalName(String name) {
		// Null throws IllegalArgumentException. Bracketed parts are removed along with an optional
		// leading space, then a Last;First form is swapped. For example, Last; First becomes First
		// Last, Last; becomes Last, and a;;b becomes a;b.
		Validate.notNull(name);
		name = name.replaceAll("\\ ?\\[(.+?)\\]", "");
		int firstIdx = name.indexOf(';');
		if (firstIdx == -1)
			return name;
		String first = name.substring(0, firstIdx);
		String rest = name.substring(firstIdx + 1).trim();
		if (rest.length() == 0)
			return first;
		else if (rest.indexOf(';') == 0)
			return first + rest;
		return rest + ' ' + first;
	}

	public static String fixLazyNameInput(String input) {
		// Text without a mix of cases is recapitalized, so NEW YORK becomes New York, while mixed
		// input such as aBc is kept as typed.
		if (!isMixOfUpperAndLowerCase(input))
			return WordUtils.capitalizeFully(input);
		return input;
	}

	// If the user capitalized their name somehow, don't force it to a simple capitalized format.
	private static boolean isMixOfUpperAndLowerCase(String input) {
		boolean hasUpper = false;
		boolean hasLower = false;
		for (char c : input.toCharArray()) {
			if (Character.isUpperCase(c))
				hasUpper = true;
			if (Character.isLowerCase(c))
				hasLower = true;
		}
		return hasUpper && hasLower;
	}

}
