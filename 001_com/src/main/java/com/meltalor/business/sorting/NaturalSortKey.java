/*
 * Builds a comparable key from a string so that runs of digits sort by their numeric value instead
 * of character by character. The constructor scans the string once. Each digit run that parses as
 * an int is replaced by '0' in a lowercased text key, and its value is kept, in order, in an
 * unmodifiable chunk list. Comparison checks the text key first and then the numbers pairwise, so
 * "file9" sorts before "file10".
 */
package com.meltalor.business.sorting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A sort key which:
 * <ul>
 * <li>Compares alphabetically
 * <li>Except when digits are found, in which it compares numerically
 * </ul>
 * 
 */
public class NaturalSortKey implements Comparable {

	final String key;
	final List chunks;

	public NaturalSortKey(String key) {
		StringBuffer keyName = new StringBuffer();
		StringBuffer numberBuf = new StringBuffer();
		ArrayList alNumbers = new ArrayList();
		for (int i = 0; i < key.length(); i++) {
			char c = key.charAt(i);
			if (Character.isDigit(c)) {
				numberBuf.append(c);
			} else {
				flushDigits(alNumbers, keyName, numberBuf);
				keyName.append(c);
			}
		}
		flushDigits(alNumbers, keyName, numberBuf);
		this.key = keyName.toString().toLowerCase();
		this.chunks = Collections.unmodifiableList(alNumbers);
	}

	private static void flushDigits(List alNumbers, StringBuffer keyName,
			StringBuffer numberBuf) {
		if (numberBuf.length() > 0) {
			try {
				// Leading zeros vanish here: "a007" and "a7" both become text "a0" with chunk 7,
				// so they compare and test as equal.
				alNumbers.add(new Integer(numberBuf.toString()));
				// The '0' marker keeps the number's position in the text key, so "a1b" becomes
				// "a0b" while "ab1" becomes "ab0".
				keyName.append('0');
			} catch (NumberFormatException _ex) {
				// A run that cannot be parsed, for example one beyond the int range, stays in the
				// text key verbatim and adds no chunk.
				keyName.append(numberBuf);
			}
			numberBuf.setLength(0);
		}
	}

	public int compareKeys(NaturalSortKey other) {
		int byKey = key.compareTo(other.key);
		if (byKey != 0) {
			return byKey;
		}

		for (int chunkIndex = 0;; ++chunkIndex) {
			boolean end0 = chunkIndex == chunks.size();
			boolean end1 = chunkIndex == other.chunks.size();
			if (end0 && end1) {
				// No more differences
				return 0;
			}
			// With equal text keys, the key whose chunk list runs out first sorts first.
			if (end0) {
				return -1;
			}
			if (end1) {
				return 1;
			}

			Integer number0 = (Integer) chunks.get(chunkIndex);
			Integer number1 = (Integer) other.chunks.get(chunkIndex);

			int byChunk = number0.compareTo(number1);
			if (byChunk != 0) {
				return byChunk;
			}
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof NaturalSortKey) {
			NaturalSortKey other = (NaturalSortKey) obj;
			return key.equals(other.key) && chunks.equals(other.chunks);
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Hashes the same two fields that equals compares, so equal keys get equal hashes.
		return key.hashCode() + 17 * chunks.hashCode();
	}

	@Override
	public int compareTo(Object o) {
		return compareKeys((NaturalSortKey) o);
	}

}
